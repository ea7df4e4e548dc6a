/*
 * Hosts a NewWebviewFragment under a title bar and is reached through the route "/hybrid/Hybrid".
 * On first creation it builds the fragment and passes the launching intent's extras as its
 * arguments, with no back stack and no animation. Code that holds the activity can reach the
 * fragment's web view, the title bar and fragment-swapping helpers. Key presses go to the fragment
 * while it is attached.
 */
package com.welvivik.hybrid;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.library_base.widget.TitleBarView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;

@Route(path = "/hybrid/Hybrid")
public class NewWebviewActivity extends FragmentActivity {

    /**
     * This is set only on first creation. After a restore from saved state it stays null, and
     * onKeyDown then uses the default handling.
     */
    public NewWebviewFragment fragment;
    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTitlebarView();
        // When state is being restored, the fragment manager brings back the earlier fragment
        // itself, so creating another one here would duplicate it.
        if (savedInstanceState == null) {
            fragment = new NewWebviewFragment();
            showFragment(fragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    private void initTitlebarView() {
        BarUtils.setStatusBarLightMode(this, true);
        titleBarView = findViewById(R.id.titlebar);
        if (titleBarView != null) {
            titleBarView.setTitle(getTitle().toString());
        }
    }

    public XWebView getWebView() {
        return fragment.getWebView();
    }

    public void setTitileBarVisibility(int visibility) {
        titleBarView.setVisibility(visibility);
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // Animation follows addToBackStack, so a pushed page slides in and a root page appears
        // without animation.
        showFragment(fragment, addToBackStack, addToBackStack,null);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animation, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (bundle!=null){
            fragment.setArguments(bundle);
        }
        if (animation) {
            // The four animations are, in order: enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        // Replace removes whatever occupies the container and tags the new fragment with its
        // simple class name.
        transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack,Bundle bundle) {
        if (bundle!=null){
            fragment.setArguments(bundle);
        }
        // Arguments are already set above, so null is passed on and they are not set a second
        // time.
        showFragment(fragment, addToBackStack, addToBackStack,null);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, boolean animation) {
        showFragment(fragment, addToBackStack, animation, null);
    }

    public TitleBarView getTitleBarView() {
        return titleBarView;
    }

    public void popBackStack() {
        if (getSupportFragmentManager() == null) {
            return;
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's own onKeyDown decides whether the key is consumed, for example when it
        // handles back inside the page.
        return fragment != null && fragment.isAdded() ? fragment.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }
}
