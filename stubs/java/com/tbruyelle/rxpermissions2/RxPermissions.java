package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions: asks Android's runtime permission API (through a headless fragment)
 * and emits the outcome; permissions already granted answer at once.
 */
public class RxPermissions {
    private static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager mFragmentManager;
    private RxPermissionsFragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        mFragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment getFragment() {
        if (mFragment == null) {
            mFragment = (RxPermissionsFragment) mFragmentManager.findFragmentByTag(TAG);
            if (mFragment == null) {
                mFragment = new RxPermissionsFragment();
                mFragmentManager.beginTransaction().add(mFragment, TAG).commitNow();
            }
        }
        return mFragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestImplementation(permissions);
            }
        });
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> results) {
                return new Permission(results);
            }
        });
    }

    public boolean isGranted(String permission) {
        RxPermissionsFragment fragment = getFragment();
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        RxPermissionsFragment fragment = getFragment();
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(list));
    }
}
