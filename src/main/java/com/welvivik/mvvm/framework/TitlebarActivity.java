package com.welvivik.mvvm.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.mvvm.R;
import com.welvivik.mvvmbase.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;

/**
 * Activity with a TitleBarView above a content area. The content is the layout from
 * onInitContentView, or fragments put there by showFragment.
 */
public class TitlebarActivity extends RxAppCompatActivity {
    private TitleBarView titleBarView;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBarView = new TitleBarView(this);
        titleBarView.setTitle(getTitle().toString());
        root.addView(titleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        int layoutId = onInitContentView();
        if (layoutId != 0) {
            LayoutInflater.from(this).inflate(layoutId, container, true);
        }
        setContentView(root);
        ButterKnife.bind(this);
    }

    /**
     * The content layout; 0 leaves the content area to fragments.
     */
    protected int onInitContentView() {
        return 0;
    }

    public TitleBarView getTitleBarView() {
        return titleBarView;
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, addToBackStack, null);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, Bundle bundle) {
        showFragment(fragment, addToBackStack, addToBackStack, bundle);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animation, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        if (animation) {
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        transaction.replace(container.getId(), fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void alert(String message) {
        ToastUtils.showShort(message);
    }
}
