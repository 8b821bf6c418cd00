// Local stand-in for the app's backend: an error answered as the envelope {code, msg, data:null}.
package com.bh.gpcs.server;

/** Thrown by a handler; LocalServer turns it into an HTTP 200 envelope with this code and message. */
final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String msg) {
        super(msg, null, false, false);
        this.code = code;
    }

    static ApiError badRequest(String what) { return new ApiError(400, "参数错误: " + what); }
}
