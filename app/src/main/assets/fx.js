// Injected into every H5 page at onPageStarted (ScriptInjectingWebViewClient).
// Page -> app: nplusapp.invokeHandler(method, params, callback) calls the Java bridge object
// "nplusapp" (AndroidInterface.invokeHandler(method, json, callbackId)); callbackId -1 = no answer.
// App -> page: the app answers with FXJSBridge.invokeCallbackHandler('<callbackId>', '<json>').
(function () {
    if (window.FXJSBridge) return;
    var nativeBridge = window.nplusapp;
    if (!nativeBridge || typeof nativeBridge.invokeHandler !== 'function') return;

    var callbacks = {};
    var nextId = 1;

    function toJson(params) {
        if (params === undefined || params === null) return '{}';
        return typeof params === 'string' ? params : JSON.stringify(params);
    }

    window.FXJSBridge = {
        invokeCallbackHandler: function (callbackId, data) {
            var callback = callbacks[callbackId];
            if (!callback) return;
            delete callbacks[callbackId];
            var result = data;
            try {
                result = JSON.parse(data);
            } catch (e) {
                // not JSON: handed on as it came
            }
            callback(result);
        }
    };

    // callback: a function (gets the parsed answer), a callback id the page keeps itself, or none
    window.nplusapp = {
        invokeHandler: function (method, params, callback) {
            var callbackId = -1;
            if (typeof callback === 'function') {
                callbackId = nextId++;
                callbacks[callbackId] = callback;
            } else if (typeof callback === 'number') {
                callbackId = callback;
            }
            nativeBridge.invokeHandler(method, toJson(params), callbackId);
        }
    };
})();
