package mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

/**
 * Base of every page fragment: the view model (scoped to this fragment) is made in onCreate, the
 * binding in onCreateView. After the view exists the hooks run in this order: onInit,
 * onCreated, then the layout hooks onInitLayout, initImmersionBar, applyTitleInset,
 * initSwipeRefresh, onViewCreated2 (status-bar insets and the like); subclasses continue after
 * super.onViewCreated.
 */
public abstract class BaseFragment<VB extends ViewBinding, VM extends LoginViewModel> extends Fragment {

    private final Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> inflater;
    private final Class<VM> modelClass;

    protected VB mBinding;
    protected VM mViewModel;

    public BaseFragment(@NonNull Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> inflater,
                        @NonNull Class<VM> modelClass) {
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

    /** True between onViewCreated and onDestroyView. */
    public boolean isViewCreated() {
        return getView() != null;
    }

    /** Resumed and not hidden, i.e. on screen. */
    public boolean visible() {
        return isResumed() && !isHidden();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(modelClass);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = this.inflater.invoke(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
        onCreated();
        onInitLayout();
        initImmersionBar();
        applyTitleInset();
        initSwipeRefresh();
        onViewCreated2();
    }

    protected void onInit() {
    }

    /** Binding and view model are ready. */
    protected void onCreated() {
    }

    protected void onInitLayout() {
    }

    protected void initImmersionBar() {
    }

    protected void applyTitleInset() {
    }

    protected void initSwipeRefresh() {
    }

    protected void onViewCreated2() {
    }

    /** The page is shown again; time is how long it was away, in ms. */
    protected void onVisible(long time) {
    }
}
