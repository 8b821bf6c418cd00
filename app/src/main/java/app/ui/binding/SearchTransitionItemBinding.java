/*
 * Binds R.layout.b0, whose root is itself the TextView showing one entry. bind needs no child
 * lookup: it casts the root and uses it as both the root and the title field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bh.gpcs.R;

/**
 * 根视图是 {@link TextView}, 对应的布局文件是 {@code layout/b0.xml}: 一条搜索历史.
 */
public final class SearchTransitionItemBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView title;

    public SearchTransitionItemBinding(@NonNull TextView rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchTransitionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTransitionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A true attachToParent adds the view after inflating and fails if parent is null.
        View root = inflater.inflate(R.layout.b0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTransitionItemBinding bind(@NonNull View rootView) {
        // A null root fails here with the message rootView, before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root is the title itself.
        TextView title = (TextView) rootView;
        // rootView and title are then the same object, so setting text on title changes the root
        // view.
        return new SearchTransitionItemBinding(title, title);
    }
}
