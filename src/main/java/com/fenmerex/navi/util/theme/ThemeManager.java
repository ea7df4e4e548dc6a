/*
 * Loads a theme package file as an external Resources object and serves its colors and drawables
 * by name, falling back to the app's own resources. loadSkin starts an AsyncTask that builds the
 * Resources off the main thread. On completion it stores them, decodes the "mycar" drawable as the
 * locator bitmap, and notifies the listeners and then the weakly held view bindings. Getters
 * return the default while no skin is loaded. bindView either applies a default and records the
 * view for the next successful load, or applies the skin value at once.
 */
package com.fenmerex.navi.util.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.NaviApplication;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ThemeManager {

	// 外部资源包名
	private String skinPackage;
	// 外部资源Resource
	private Resources skinResources;
	private Context context;
    private List<ThemeListener> listeners = new ArrayList<ThemeListener>();
    /**
     * Views bound through bindView while no skin was loaded; they are reapplied on each successful
     * load.
     */
    private List<ThemeTarget> bindings = new ArrayList<ThemeTarget>();
    public final static int
            BIND_BACKGROUND_COLOR = 0,
            BIND_BACKGROUND_DRAWABLE = 1,
            BIND_TEXT_COLOR = 2,
            BIND_IMAGE = 3;
    /**
     * Created lazily in getInstance, which has no synchronization.
     */
    private static ThemeManager instance;
    private Bitmap background = null;

    /**
     * Holds 0 before any load, 1 while loading, 2 after a successful load and 3 after a failed
     * one; only 2 counts as loaded.
     */
    private int status = 0;

    public static ThemeManager getInstance(){
		if(instance == null){
			instance = new ThemeManager();
		}
		return instance;
	}

	ThemeManager() {
		context = NaviApplication.getAppContext();
	}

	public interface ThemeListener {
		/**
		 * 主题发生变化
		 */
		void onThemeChanged();

		/**
		 * 主题被重置
		 */
		void onThemeReset();
	}

	/**
	 * 加载外部资源包
	 * @param path 资源包路径
	 */
	public void loadSkin(final String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		status = 1;
		// Status becomes 1 at once, so bindView calls made during the load record defaults and
		// bindings.
		new SkinLoadTask().execute(new String[]{path});
	}

	@SuppressLint("StaticFieldLeak")
	class SkinLoadTask extends AsyncTask {
		private String skinPath = "";
		@Override
		protected Object doInBackground(Object[] params) {
			return loadResources((String[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			onSkinLoaded((Resources) result);
		}
		protected Resources loadResources(String... params) {
			try {
				if (params.length == 1) {
					String path = params[0];
					skinPath = path;
					File file = new File(path);
					if (!file.exists()) {
						return null;
					}
					PackageInfo pInfo = context.getPackageManager()
							.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
					// getPackageArchiveInfo reads the package name from the archive, and the
					// getIdentifier lookups below use that name.
					skinPackage = pInfo.packageName;

					AssetManager assetManager = AssetManager.class.newInstance();
					// addAssetPath is reached by reflection; any exception here or above makes the
					// load return null, so the load counts as failed.
					Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
					addAssetPath.invoke(assetManager, path);
					Resources superRes = context.getResources();
					// Uses the app's display metrics and configuration so the package's resources
					// resolve for the same screen and locale.
					return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
				}
			} catch (Exception e) {
			}
			return null;
		}
		protected void onSkinLoaded(Resources r) {
			// Runs on the main thread through onPostExecute, so listeners and views are updated
			// there.
			super.onPostExecute(r);
			// A failed load also replaces any earlier skin with null, so the getters fall back to
			// defaults.
			skinResources = r;
			if (skinResources != null) {
				status = 2;

				// 车标图片
			    int resourceId = skinResources.getIdentifier("mycar", "drawable", skinPackage);
		        background = BitmapFactory.decodeResource(skinResources, resourceId);

				notifyThemeChanged();
			}
			else {
				status = 3;
				// Failure also calls onThemeChanged, so listeners reapply their views, which now
				// get their default resources.
				notifyLoadFailed(skinPath);
			}
		}
	}

	/**
	 * 通知主题加载成功
	 */
	private void notifyThemeChanged() {
		for (ThemeListener listener : listeners) {
            listener.onThemeChanged();
        }

        for (ThemeTarget theme : bindings) {
            // Bindings whose view has been collected are skipped.
            if (theme == null || theme.view == null || theme.view.get() == null) {
                continue;
            }
            applyBinding(theme.view.get(), theme.resType, theme.resName);
		}
	}

    /**
     * 通知主题加载失败
     */
    private void notifyLoadFailed(String path) {
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged();
        }
    }

	/**
	 * 获取颜色
	 * @param resName 颜色资源名
	 * @param defaultId 默认颜色资源ID
	 * @return 颜色值
	 */
	public int getColor(String resName,int defaultId) {
		
		// The default is read first. It is returned when no skin is loaded, or when the name is
		// missing: getIdentifier then returns 0 and getColor(0) throws NotFoundException.
		int id = context.getResources().getColor(defaultId);
		if (skinResources == null) {
			return id;
		}
		int resourceId = skinResources.getIdentifier(resName, "color", skinPackage);
		try {
			return skinResources.getColor(resourceId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return id;
		}
	}

    /**
     * 根据颜色的名称获取指定的颜色值,未找到时返回-1
     */
    private int getColorByName(String resName) {
        if (null == skinResources) {
            // -1 is also opaque white (0xFFFFFFFF), so callers check hasColor before treating it
            // as not found.
            return -1;
        }
        int resId = skinResources.getIdentifier(resName, "color", skinPackage);
        try {
            return skinResources.getColor(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private boolean hasColor(String resName) {
        // getIdentifier returns 0 for a name the package does not define.
        return null != skinResources && skinResources.getIdentifier(resName, "color", skinPackage) != 0;
    }

	/**
	 * 获取Drawable
	 * @param resName Drawable资源名
	 * @param defaultId 默认Drawable资源ID
	 * @return Drawable对象
	 */
    public Drawable getDrawable2(String resName,int defaultId) {
		Drawable drawable = context.getResources().getDrawable(defaultId);
		if (skinResources == null) {
			return drawable;
		}
		int resourceId = skinResources.getIdentifier(resName, "drawable", skinPackage);
		try {
		    // Up to Marshmallow the one-argument form is used; later versions pass a null theme to
		    // the newer overload.
		    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
		        return skinResources.getDrawable(resourceId);
		    }
            return skinResources.getDrawable(resourceId, null);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return drawable;
		}
	}

    private Drawable getDrawableByName(String resName) {
        if (null == skinResources) {
            return null;
        }
        int resId = skinResources.getIdentifier(resName, "drawable", skinPackage);
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                return skinResources.getDrawable(resId);
            }
            return skinResources.getDrawable(resId, null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when no skin is loaded or the drawable cannot be opened as a GIF.
     */
    public GifDrawable getGifDrawable(String resName) {
        if (null == skinResources) {
            return null;
        }
        int resId = skinResources.getIdentifier(resName, "drawable", skinPackage);
        try {
            return new GifDrawable(skinResources, resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * 判断外部资源包是否已加载成功
	 * @return 资源包加载成功时返回true,反之返回false
	 */
	public boolean isSkinLoaded() {
		return status == 2;
	}

	/**
	 * 注册主题的监听
	 */
	public void addListener(ThemeListener listener) {
		if (listener == null) {
			return;
		}
		listeners.add(listener);
	}

	public void removeListener(ThemeListener listener) {
		listeners.remove(listener);
	}

    /**
     * Bind a view attribute (background, text color or image, chosen by type) to the
     * specified resource. The view is updated automatically when a theme is loaded.
     * @param view view to bind
     * @param resName resource name in the theme package
     * @param def default value used until a theme is loaded
     * @param type one of the BIND_ constants
     */
    public void bindView(View view, String resName, int def, int type) {
        // Any status other than 2 (idle, loading or failed) applies the default and records the
        // binding for the next successful load.
        if (status != 2) {
            if (type == BIND_BACKGROUND_COLOR) {
                // def is a color value for BIND_BACKGROUND_COLOR and BIND_TEXT_COLOR, but a
                // resource id for BIND_BACKGROUND_DRAWABLE and BIND_IMAGE.
                view.setBackgroundColor(def);
            }
            if (type == BIND_BACKGROUND_DRAWABLE) {
                Drawable drawable = null;
                try {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        drawable = context.getResources().getDrawable(def);
                    } else {
                        drawable = context.getResources().getDrawable(def, null);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (null == drawable) {
                    // A missing default drawable ends the call without recording the binding.
                    return;
                }
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackgroundDrawable(drawable);
                } else {
                    view.setBackground(drawable);
                }
            } else if (type == BIND_TEXT_COLOR) {
                if (view instanceof TextView) {
                    ((TextView)view).setTextColor(def);
                }
                if (view instanceof Button) {
                    ((Button)view).setTextColor(def);
                }
            } else if (type == BIND_IMAGE) {
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageResource(def);
                }
            }

            ThemeTarget target = new ThemeTarget();
            // Held weakly so that a recorded binding does not keep a destroyed view alive.
            target.view = new WeakReference<View>(view);
            target.resName = resName;
            target.resType = type;

            // Walks backwards so that removing a cleared entry does not shift indices still to be
            // visited.
            for (int i = bindings.size() - 1; i >= 0; i--) {
                if (null == bindings.get(i) || null == bindings.get(i).view || null == bindings.get(i).view.get()) {
                    bindings.remove(i);
                }
            }

            bindings.add(target);
        } else {
            // With a skin loaded the value is applied now and the view is not recorded, so a later
            // skin load will not update it.
            applyBinding(view, type, resName);
        }
    }

    private void applyBinding(View view, int type, String resName) {
        if (null == view) {
            return;
        }
        if (type == BIND_BACKGROUND_COLOR) {
            int color = getColorByName(resName);
            // A color of -1 is used only if the package really defines the name, which tells white
            // apart from not found.
            if (color != -1 || hasColor(resName)) {
                view.setBackgroundColor(color);
            }
        } else if (type == BIND_BACKGROUND_DRAWABLE) {
            Drawable drawable = getDrawableByName(resName);
            if (null != drawable) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackgroundDrawable(drawable);
                } else {
                    view.setBackground(drawable);
                }
            }
        } else if (type == BIND_TEXT_COLOR) {
            int color = getColorByName(resName);
            if (color == -1 && !hasColor(resName)) {
                return;
            }
            if (view instanceof TextView) {
                ((TextView)view).setTextColor(color);
            }
            if (view instanceof Button) {
                ((Button)view).setTextColor(color);
            }
        } else if (type == BIND_IMAGE) {
            Drawable drawable = getDrawableByName(resName);
            if (null != drawable) {
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageDrawable(drawable);
                }
            }
        }
    }

    public Bitmap getBackgroundBitmap() {
        return background;
    }

    public Resources getSkinResources() {
        return skinResources;
    }

    /**
     * Clears all listeners, including activities still alive; they get no further theme callbacks
     * until they register again.
     */
    public void clearListeners(){
    	listeners.clear();
    }

}
