package mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

/**
 * Base of every screen: inflates the binding, sets it as the content view, gets the view model
 * (scoped to this activity) and then runs the hooks, in this order: initWindow, onCreated,
 * onViewCreated, initImmersionBar, initStatusBar, initWidgets, initView, initViews,
 * initListeners, initListener, initPresenter, observeData, bindListeners, initData.
 * On destroy: onDestroyed, then release.
 */
public abstract class BaseActivity<VB extends ViewBinding, VM extends LoginViewModel> extends AppCompatActivity {

    private final Function1<? super LayoutInflater, ? extends VB> inflater;
    private final Class<VM> modelClass;

    protected VB mBinding;
    protected VM mViewModel;

    public BaseActivity(@NonNull Function1<? super LayoutInflater, ? extends VB> inflater, @NonNull Class<VM> modelClass) {
        this.inflater = inflater;
        this.modelClass = modelClass;
    }

    @NonNull
    public VB getBinding() {
        return mBinding;
    }

    @NonNull
    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = inflater.invoke(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mViewModel = new ViewModelProvider(this).get(modelClass);
        initWindow(savedInstanceState);
        onCreated(savedInstanceState);
        onViewCreated(savedInstanceState);
        initImmersionBar(savedInstanceState);
        initStatusBar();
        initWidgets();
        initView();
        initViews();
        initListeners();
        initListener();
        initPresenter();
        observeData();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        onDestroyed();
        release();
        super.onDestroy();
    }

    /** Window set-up (flags, bars), right after the content view is set. */
    protected void initWindow(@Nullable Bundle savedInstanceState) {
    }

    /** Binding and view model are ready. */
    protected void onCreated(@Nullable Bundle savedInstanceState) {
    }

    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
    }

    protected void initImmersionBar(@Nullable Bundle savedInstanceState) {
    }

    protected void initStatusBar() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initWidgets() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void initPresenter() {
    }

    protected void observeData() {
    }

    /** Last of the creation hooks: start loading. */
    protected void initData() {
    }

    protected void onDestroyed() {
    }

    protected void release() {
    }
}
