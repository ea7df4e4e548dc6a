/*
 * Turns a viewer into a reusable, cacheable piece of UI inside a chain of parents that ends at a
 * page. A use call binds the viewer to a parent and picks the layout key for the current
 * orientation. It then creates or reuses a cached content view and hands it to an
 * OnAddContentViewListener. Next it re-runs use on every child bound earlier, and only then do
 * appear and finishUse record what was shown. Parents and children share state through a
 * substitute ParentViewer, the children list and a waiting list that each child must leave during
 * the parent's use, or the parent throws. Lifecycle callbacks are forwarded down to the children,
 * mostly through their interceptors, and the two nested listeners decide whether a new content
 * view is put into a container.
 */
package com.ellaza.android.mapbarmap.core.page;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.core.listener.ILifeCycleListener;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Viewer 基类：负责 contentView 的创建与缓存、父子 Viewer 的绑定以及生命周期向子 Viewer 的分发。
 */
public abstract class BaseViewer implements ILifeCycleListener, ViewerInterceptor {
	/**
	 * DEFAULT_KEY serves single-layout viewers and portrait, and LANDSCAPE_KEY serves landscape
	 * when two layouts are kept. Both also key the view cache and the data snapshots.
	 */
	private static final String DEFAULT_KEY = "default";
	private static final String LANDSCAPE_KEY = "landscape";
	/**
	 * Fetched lazily from the ViewerManager by getInterceptor() and kept; lifecycle calls to
	 * children go through it.
	 */
	private ViewerInterceptor interceptor = null;
    public static final int LAYOUT_COUNT_UNSPECIFIED = 0;
    public static final int LAYOUT_COUNT_SINGLE = 1;
    public static final int LAYOUT_COUNT_DOUBLE = 2;

    public static final int CACHE_DATA_LAYOUT = 0;
    public static final int CACHE_DATA_SINGLE = 1;
    public static final int CACHE_DATA_DOUBLE = 2;

    private int contentViewId = 0;

    private int landContentViewId = 0;

    private Class<? extends View> contentViewClass = null;

    private Class<? extends View> landContentViewClass = null;

    /**
     * Layout-count setting from ViewerParam. LAYOUT_COUNT_SINGLE keeps one layout for both
     * orientations and any other value keeps two. A value of 0 also turns off view caching in
     * createOrGetCacheContentView.
     */
    private int cacheLayout = LAYOUT_COUNT_SINGLE;

    /**
     * With CACHE_DATA_SINGLE, one data snapshot is shared by all layouts; any other value keeps
     * one snapshot per layout name.
     */
    private int cacheData = CACHE_DATA_LAYOUT;

    protected ViewerParam myViewerParam = new ViewerParam();
    
    /** 父接口 */
    private ParentViewer parent;
    /**
     * Parent and listener saved by useByCreateWithAddForWait and consumed by use(); both are null
     * outside that window.
     */
    private ParentViewer parentForWait;
    private OnAddContentViewListener addContentViewListener;
    private OnAddContentViewListener addContentViewListenerForWait;
    
    private View contentView;
    /**
     * Content view at the end of the last finished use. isViewChange compares against it, and
     * AutoAddContentViewListener uses it to swap views.
     */
    private View lastContentView;

    /**
     * Children used in the current or last use cycle. During this viewer's own use they are moved
     * to waitCallUseChildren and must come back one by one through useCalled.
     */
    private List<BaseViewer> children;
    
    /**
     * Non-null only while assistChildrenUse or onDestroy walks a list. This lets unbind and
     * useCalled remove the current child through the iterator without a
     * ConcurrentModificationException.
     */
    private Iterator<BaseViewer> childrenIterator;
    
    private List<BaseViewer> waitCallUseChildren;

    /**
     * Content views keyed by layout name, filled only when cacheLayout is not 0.
     */
    private HashMap<String, View> cacheContentViews;
    /**
     * Page-data change snapshots taken at the end of each use, keyed by
     * getLastDataChangeMetricsKey().
     */
    private HashMap<String, ChangeMetrics> lastDataChangeMetrics;
    /**
     * Built once, so a child bound through this viewer always sees the same parent object, and
     * setParent does not unbind and rebind it on each use.
     */
    private ParentViewer substituteParentViewer;
	/**
	 * Every content view ever assigned; a view not yet in this set makes initView true.
	 */
	private HashSet<View> views = new HashSet<View>();

    /**
     * Current layout key from switchLayout; lastLayoutName is the key of the last finished use and
     * layoutNames holds every key seen so far.
     */
    private String layoutName;
    private String lastLayoutName;
    private HashSet<String> layoutNames;
    
    /** 为 true 时，父 Viewer 不会代为调用 use 系列方法 */
    private boolean refuseParentCallUse = false;
    /**
     * True between readyChildrenUse and finishChildrenUse; only then does useCalled move children
     * back from the waiting list.
     */
    private boolean using = false;
    /**
     * First-use flags, set to false by finishUse. initView and initLayout are raised again when a
     * new view or a new layout key appears.
     */
    private boolean initViewer = true;
    private boolean initView = true;
    private boolean initLayout = true;

    private boolean initLandscape = true;
    private boolean initPortrait = true;

    /**
     * Set after a finished use and by onStart, cleared by onStop.
     */
    private boolean ready = false;

    /**
     * 仅用于 {@link #isOrientationChange()}判断。
     * <ul>可选值：
     * <li>0 - 没有赋值</li>
     * <li>1 - 竖屏</li>
     * <li>2 - 横屏</li>
     * </ul>
     */
    private int lastOrientation = 0;

    // 被子类调用的构造方法
    public BaseViewer() {
    	// setMyViewerParam runs while this superclass constructor runs, so a subclass override
    	// sees its own fields before their initializers have run. Whatever it writes into
    	// myViewerParam is copied into the layout and cache fields below and is not read again.
    	setMyViewerParam();
    	
		/** 从 myViewerParam 中获取布局及缓存参数 **/
		contentViewId = myViewerParam.value;
		landContentViewId = myViewerParam.landContentViewId;
		contentViewClass = myViewerParam.contentViewClass;
		landContentViewClass = myViewerParam.landContentViewClass;
		
		cacheLayout = myViewerParam.layoutCount;
		cacheData = myViewerParam.cacheData;
    }
    
    /**
     * 初始化ViewerParam
     */
	protected void setMyViewerParam() {
		
	}

    /**
     * Asks the ViewerManager once; later calls return the same interceptor.
     */
    ViewerInterceptor getInterceptor() {
        if (interceptor == null) { // 首次使用时获取并缓存
            interceptor = ViewerManager.InstanceHolder.viewerManager.getViewerInterceptors(this);
        }
        return interceptor;
    }

    // 不可以在构造方法中调用此方法，因为 BaseViewer 还未构造完成。
    @Override
    public <T> T getInterceptor(Class<T> interceptorClass) {
        return getInterceptor().getInterceptor(interceptorClass);
    }

    private ParentViewer getSubstituteParentViewer() {
        if (substituteParentViewer == null) {
            // Adapter that lets this viewer act as a ParentViewer for its children. Page queries
            // climb through this viewer's own parent, while bind, unbind and useCalled go to this
            // viewer's child bookkeeping. isPage is false, which a child's isPageViewer reports.
            substituteParentViewer = new ParentViewer() {
                @Override
                public boolean isPage() {
                    return false;
                }

                @Override
                public BasePage getPage() {
                    return BaseViewer.this.getPage();
                }

                @Override
                public PageData getPageData() {
                    return BaseViewer.this.getPageData();
                }

                @Override
                public Context getContext() {
                    return BaseViewer.this.getContext();
                }

                @Override
                public LayoutInflater getInflater() {
                    return BaseViewer.this.getInflater();
                }

                @Override
                public void bind(BaseViewer viewer) {
                    BaseViewer.this.bind(viewer);
                }

                @Override
                public void unbind(BaseViewer viewer) {
                    BaseViewer.this.unbind(viewer);
                }

                @Override
                public void useCalled(BaseViewer viewer) {
                    BaseViewer.this.useCalled(viewer);
                }

                @Override
                public boolean isGoing() {
                    return BaseViewer.this.isGoing();
                }

                @Override
                public boolean isBacking() {
                    return BaseViewer.this.isBacking();
                }

                @Override
                public String toString() {
                    return BaseViewer.this.toString() + " > " + super.toString();
                }
            };
        }
        return substituteParentViewer;
    }

    /**
     * 只可以和 {@link #useByCreateWithAddForWait(BaseViewer, OnAddContentViewListener)}方法配合使用！
     * <p>进行懒加载，在真正需要的时候才创建布局。
     */
    public View use() {
        // check
        if(parentForWait == null) {
            // Second step of lazy creation. It throws unless useByCreateWithAddForWait stored a
            // parent and a listener first, then creates and adds the view through
            // useByCreateWithAdd.
            throw new RuntimeException("parentForWait is null：" + this);
        }
        if(addContentViewListenerForWait == null) {
            throw new RuntimeException("addContentViewListenerForWait is null：" + this);
        }
        
        // work.
        View contentView = useByCreateWithAdd(parentForWait, addContentViewListenerForWait);
        
        // clear
        parentForWait = null;
        // Both are cleared, so calling use() again without a new useByCreateWithAddForWait throws.
        addContentViewListenerForWait = null;
        
        
        return contentView;
    }

    /**
     * Repeats the last use with the stored parent and listener; assistChildrenUse calls it for
     * each child when this viewer's parent is used again. It throws once unbindParent has cleared
     * the parent, for example after a use that produced no view.
     */
    View useAgain() {
        // check
        if(parent == null) {
            throw new RuntimeException("parent is null：" + this);
        }
        if(addContentViewListener == null) {
            throw new RuntimeException("addContentViewListener is null：" + this);
        }
        
        // work.
        View contentView = useByCreateWithAdd(this.parent, this.addContentViewListener);
        
        return contentView;
    }
    
    /**
     * 可以理解为，调用此方法之后，这个 BaseViewer 从外面就变成了一个 View。<br>
     * 创建的 contentView 不会被添加到 <code>root</code> 中。
     * @param parent
     * 新的父亲
     * @param root
     * 可以为 <code>null</code>
     * @return 创建的 contentView
     */
    public View useByCreate(@NonNull BaseViewer parent, final @Nullable ViewGroup root) {
        // Wraps the BaseViewer parent in its substitute ParentViewer. root only serves as the
        // layout-params parent for inflation.
        return useByCreate(parent.getSubstituteParentViewer(), root);
    }

    /**
     * 通过 {@link NotAddContentViewListener} 创建 contentView，不添加到容器。
     * @param parent
     * 新的父亲
     * @param root
     * 可以为 <code>null</code>
     * @return 创建的 contentView
     */
    final View useByCreate(ParentViewer parent, final ViewGroup root) {
        // An existing NotAddContentViewListener is kept as is, with its own root. Any other
        // listener, or none, is replaced by a new one for this root, so the view is never added to
        // a container here.
        OnAddContentViewListener lastListener = this.addContentViewListener;
        if(lastListener == null || !(lastListener instanceof NotAddContentViewListener)) {
            lastListener = new NotAddContentViewListener(root);
        }
        return useByCreateWithAdd(parent, lastListener);
    }

    /**
     * 只保存父亲和 listener，直到调用 {@link #use()} 时才真正创建。
     * 
     * @param parent
     * 这个属性不能为 <tt>null</tt>
     * @param lisener
     * 这个属性不能为 <tt>null</tt>
     */
    public void useByCreateWithAddForWait(@NonNull BaseViewer parent, @NonNull OnAddContentViewListener lisener) {
        // Only stores the two values; nothing is bound or created until use().
        this.parentForWait = parent.getSubstituteParentViewer();
        this.addContentViewListenerForWait = lisener;
    }

    /**
     * 可以理解为，通过此方法，Viewer 可以在父容器中占据一个稳定的位置，且会被持久存在！<br>
     * 只有调用了此方法，{@link #useAgain()} 才有效！
     * 
     * @param parent
     * 这个属性不能为 <tt>null</tt>
     * @param lisener
     * 这个属性不能为 <tt>null</tt>
     * @return 引用 {@link #getContentView()} 的结果。
     */
    public View useByCreateWithAdd(@NonNull BaseViewer parent, @NonNull OnAddContentViewListener lisener) {
        return useByCreateWithAdd(parent.getSubstituteParentViewer(), lisener);
    }

    /**
     * @see BaseViewer#useByCreateWithAdd(BaseViewer, 
     * OnAddContentViewListener)
     */
    View useByCreateWithAdd(ParentViewer parent, OnAddContentViewListener lisener) {
        // The listener is stored before useByAssignment so createOrGetCacheContentView can use it
        // and useAgain can reuse it later.
        setAddContentViewListener(lisener);
        
        useByAssignment(parent, null);
        return getContentView();
    }

    /**
     * 这个方法一般不怎么用到。但是，确实无法用 Annotation 来描述容器的 Viewer，用这个方法可以做到。
     * @param parent
     * 新的父亲
     * @param contentView
     */
    public void useByAssignment(@NonNull BaseViewer parent, @NonNull View contentView) {
        // Uses an existing view instead of creating one. If contentView is null, the viewer falls
        // back to createOrGetCacheContentView with whatever listener it last had.
        useByAssignment(parent.getSubstituteParentViewer(), contentView);
    }

     private void useByAssignment(ParentViewer parent, View contentView) {
         if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
	         Log.i(LogTag.FRAMEWORK_PAGE, " -->>"
	                 + ", this = " + this
	                 + ", this.parent = " + this.parent
	                 + ", parent = " + parent
	                 + ", this.contentView = " + this.contentView
	                 + ", contentView = " + contentView
	                 + ", lastContentView = " + this.lastContentView
	                 + ", addContentViewListener = " + addContentViewListener
	                 + ", contentViewId = " + contentViewId
	                 + ", landContentViewId = " + landContentViewId
	                 + ", contentViewClass = " + contentViewClass
	                 + ", landContentViewClass = " + landContentViewClass
	                 + ", cacheLayout = " + cacheLayout
	                 + ", cacheData = " + cacheData
	                 + ", isInitViewer() = " + isInitViewer()
	                 + ", cacheContentViews = " + cacheContentViews
	                 + ", children = " + children
	                 );
         }
        // When this viewer is re-used inside its parent's use, this tells the parent it has been
        // handled, which moves it from the parent's waiting list back to its children.
        if(getParent() != null) {
	        // 这里不能解除绑定，因为切换布局后，这个绑定可能还有效。（再一次进入属于这个父亲的子 Viewer）
	        getParent().useCalled(this);
        }
        
        // The parent is set first because createOrGetCacheContentView inflates through
        // parent.getInflater(), and switchLayout fixes layoutName, the cache key for that view.
        setParent(parent);
        switchLayout();
        // An assigned view wins; otherwise a cached view for layoutName is reused or a new one is
        // inflated and passed to the listener.
        if(contentView == null) {
            contentView = createOrGetCacheContentView();
        }
        setContentView(contentView);
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
	        Log.i(LogTag.FRAMEWORK_PAGE, " -->>"
	                + ", this = " + this
	                + ", this.parent = " + parent
	                + ", this.contentView = " + this.contentView
	                + ", isInitOrientation() = " + isInitOrientation()
	                + ", isOrientationChange() = " + isOrientationChange()
	                + ", isInitView() = "  + isInitView()
	                + ", isViewChange() = " + isViewChange()
	                + ", isInitLayout() = " + isInitLayout()
	                + ", isLayoutChange() = " + isLayoutChange()
	                + ", isDataChange() = " + isDataChange()
	                + ", isLandscape() = " + isLandscape()
	                + ", isBacking() = " + isBacking()
	                + ", cacheContentViews = " + cacheContentViews
	                );
        }
        // View 没有了，就什么都没有了，不需要其他的了。
        if(getContentView() == null) {
            // With no view the viewer leaves its parent, so it reports isNeedUse() until it is
            // used again.
            unbindParent();
        } else {
            // work.
            readyChildrenUse();
            // Children are already parked at this point, so any child used during preSubUse or
            // injectViewToSubViewer removes itself from the waiting list. The rest are re-used by
            // assistChildrenUse before appear runs, and finishChildrenUse throws if a child is
            // still waiting.
            getInterceptor().preSubUse();
            if (this instanceof InjectViewListener) {
            	((InjectViewListener)this).injectViewToSubViewer();
            }
            assistChildrenUse();
            getInterceptor().appear();
            finishChildrenUse();
            // finishUse runs after appear, so appear still sees this use's init and change flags
            // before they are reset and the data snapshot is taken.
            finishUse();
            ready = true;
        }
        if(Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "base viewer use by Assignment,当前 Base viewer" + this);
        }
    }
    
    /**
     * Moves all bound children to waitCallUseChildren and empties children; each child must return
     * through useCalled. The waiting list is appended to, not cleared, and is expected to be empty
     * after the previous finishChildrenUse.
     */
    private void readyChildrenUse() {
        using = true;
        if(children != null) {
            if(waitCallUseChildren == null) {
                waitCallUseChildren = new ArrayList<BaseViewer>();
            }
            waitCallUseChildren.addAll(children);
            children.clear();
        }
    }

    private void assistChildrenUse() {
        if(waitCallUseChildren != null) {
            childrenIterator = waitCallUseChildren.iterator();
            for(BaseViewer viewer; childrenIterator.hasNext();) {
                viewer = childrenIterator.next();
                // A refusing child keeps its current view and is only moved back to children.
                // Every other child runs useAgain, which ends in useCalled removing it through
                // childrenIterator.
                if(viewer.isRefuseParentCallUse()) {
                    useCalled(viewer);
                } else {
                    viewer.useAgain();
                }
            }
            // Cleared so later unbind or useCalled calls no longer go through the finished
            // iterator.
            childrenIterator = null;
        }
    }

    /**
     * Any child left in the waiting list was neither re-used nor unbound; the exception leaves
     * using set to true.
     */
    private void finishChildrenUse() {
        if(waitCallUseChildren != null && waitCallUseChildren.size() > 0) {
            throw new RuntimeException("child has no call “use” series of methods：" + waitCallUseChildren);
        }
        using = false;
    }
    
    /**
     * Example: cacheLayout 2 in landscape gives "landscape"; cacheLayout 1 in landscape, or any
     * value in portrait, gives "default".
     */
    protected String layoutName() {
        if (LAYOUT_COUNT_SINGLE == cacheLayout || !LayoutUtils.isLandscape()) {
            return DEFAULT_KEY;
        } else {
            return LANDSCAPE_KEY;
        }
    }

    /**
     * initLayout becomes true the first time a key is seen. With two layouts, a first use in
     * portrait adds "default" (true) and a rotation adds "landscape" (true again). Rotating back
     * finds "default" already present and leaves initLayout false, as finishUse set it.
     */
    private void switchLayout() {
        layoutName = layoutName();
        if(layoutNames == null) {
            layoutNames = new HashSet<String>(layoutCount());
            layoutNames.add(layoutName);
            // **** 特殊处理 *****
            initLayout = true;
        } else if(!layoutNames.contains(layoutName)) {
            layoutNames.add(layoutName);
            // **** 特殊处理 *****
            initLayout = true;
        }
        
    }
    
    /**
     * Capacity hint for the layout sets and maps: 1 for LAYOUT_COUNT_SINGLE, and 2 for any other
     * value, including 0.
     */
    protected int layoutCount() {
        if(LAYOUT_COUNT_SINGLE == cacheLayout) {
            return LAYOUT_COUNT_SINGLE;
        } else {
            return LAYOUT_COUNT_DOUBLE;
        }
    }

    /**
     * Returns null when no listener is set, which makes useByAssignment unbind the viewer.
     */
    private View createOrGetCacheContentView() {
        if(addContentViewListener == null) {
            return null;
        }
        
        View contentView = null;
        // cacheLayout 0 inflates a new view on every use. Otherwise the view for layoutName is
        // reused, so with two layouts landscape and portrait each keep their own view.
        if(cacheLayout == CACHE_DATA_LAYOUT) {
            contentView = onCreateContentView(parent.getInflater(), addContentViewListener.root());
        } else {
            contentView = getCacheContentView(layoutName);
            if(contentView == null) {
                contentView = onCreateContentView(parent.getInflater(), addContentViewListener.root());
                putCacheContentView(layoutName, contentView);
            }
        }

        // Cached or new, the view is always handed to the listener, which may move it into its
        // root.
        addContentViewListener.addView(contentView);
        return contentView;
    }

    /**
     * 根据定义的 layoutId 或是 layoutClass 来创建与 inflater 绑定的 contentView 。如果仍旧为空，
     * 将创建一个空白的 {@link BaseView} 作为 contentView 返回 (不可能返回空)。
     */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Whatever the orientation, these locals hold the chosen layout id and the chosen view
        // class; an id wins over a class.
        int landContentViewId = 0;
        Class<? extends View> landContentViewClass = null;

        // Landscape tries the landscape id first, then the landscape class unless it is
        // ViewStub.class, then the portrait id and class. Portrait uses only the portrait id and
        // class.
        if (isLandscape()) {
            if (this.landContentViewId != 0) {
                landContentViewId = this.landContentViewId;
            } else if (this.landContentViewClass != ViewStub.class) {
                landContentViewClass = this.landContentViewClass;
            } else if (contentViewId != 0) {
                landContentViewId = this.contentViewId;
            } else if (contentViewClass != null) {
                landContentViewClass = this.contentViewClass;
            }
        } else {
            if (contentViewId != 0) {
                landContentViewId = this.contentViewId;
            } else if (contentViewClass != null) {
                landContentViewClass = this.contentViewClass;
            }

        }

        View view = null;
        if (landContentViewId != 0) {
            // attachToRoot is false, so parent only supplies layout params; adding the view is
            // left to the listener.
            view = inflater.inflate(landContentViewId, parent, false);
        } else if (landContentViewClass != null) {
            try {
                // The class needs a public constructor taking a Context; any failure is printed,
                // and the viewer falls back to a blank BaseView.
                view = (View) landContentViewClass.getConstructor(Context.class).newInstance(inflater.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view == null ? new BaseView(inflater.getContext()) : view;
    }

    /**
     * The map is sized by layoutCount(); a second put for the same key replaces the earlier view.
     */
    protected final void putCacheContentView(String layoutName, View contentView) {
        if(cacheContentViews == null) {
            cacheContentViews = new HashMap<String, View>(layoutCount());
        }
        cacheContentViews.put(layoutName, contentView);
    }
    
    protected final View getCacheContentView(String layoutName) {
        final View cacheContentView = cacheContentViews == null ? null : cacheContentViews.get(layoutName);
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.VERBOSE)) {
            Log.v(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", cacheContentView = " + cacheContentView
                    );
        }
        return cacheContentView;
    }

    private void putLastDataChangeMetrics(ChangeMetrics changeMetrics) {
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.VERBOSE)) {
            Log.vs(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", changeMetrics = " + changeMetrics
                    );
        }
        if(lastDataChangeMetrics == null) {
            lastDataChangeMetrics = new HashMap<String, ChangeMetrics>(layoutCount());
        }
        // Stored under DEFAULT_KEY or the current layout name, so with per-layout data the
        // landscape and portrait snapshots do not overwrite each other.
        lastDataChangeMetrics.put(getLastDataChangeMetricsKey(), changeMetrics);
    }
    
    private ChangeMetrics getLastDataChangeMetrics() {
        final ChangeMetrics changeMetrics = lastDataChangeMetrics == null ? null : lastDataChangeMetrics.get(getLastDataChangeMetricsKey());
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.VERBOSE)) {
            Log.v(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", changeMetrics = " + changeMetrics
                    );
        }
        return changeMetrics;
    }

    /**
     * Example: cacheData CACHE_DATA_SINGLE with layoutName "landscape" gives "default"; any other
     * cacheData gives "landscape".
     */
    private String getLastDataChangeMetricsKey() {
        return (cacheData == CACHE_DATA_SINGLE) ? DEFAULT_KEY : layoutName;
    }

    /**
     * Guards every call that climbs the parent chain. Before the first use, or after unbindParent,
     * the parent is null and this throws instead.
     */
    private void checkUseCalled() {
        if (isNeedUse()) {
            throw new RuntimeException("need use：" + this);
        }
    }

    /**
     * Resolved by the parent; for nested viewers the call climbs through each substitute
     * ParentViewer up to the page.
     */
    public BasePage getPage() {
        checkUseCalled();
        return getParent().getPage();
    }

    public PageData getPageData() {
        checkUseCalled();
        final PageData pageData = getParent().getPageData();
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", pageData = " + pageData
                    );
        }
        return pageData;
    }
    
    /**
     * Final and always throws; content views come from onCreateContentView.
     */
    @Override
    @Deprecated
    public final View onCreateView() {
        throw new RuntimeException("This method has already been abandoned completely." + this);
    }

    @Override
    public abstract void appear();

    @Override
    public void preSubUse() {

    }

    /**
     * Passed to each child directly, not through its interceptor.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (children != null) {
            for(BaseViewer child : children) {
                child.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onStart() {
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    );
        }
        
        if (children != null) {
            for(BaseViewer child : children) {
                // Children are started through their interceptors, and this viewer is marked ready
                // only after them; onStop uses the reverse order.
                child.getInterceptor().onStart();
            }
        }
        
        ready = true;
    }

    @Override
    public void onResume() {
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    );
        }
        
        if (children != null) {
            for(BaseViewer child : children) {
                child.getInterceptor().onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    );
        }
        if (children != null) {
            for(BaseViewer child : children) {
                child.getInterceptor().onPause();
            }
        }
    }

    @Override
    public void onStop() {
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    );
        }
        // ready drops before the children are stopped.
        ready = false;
        if (children != null) {
            Iterator<BaseViewer> iterator = children.iterator();
            while(iterator.hasNext()) {
                iterator.next().getInterceptor().onStop();
            }
        }
    }
    
    public void fitNotch() {
        // Nothing to do in default.
    }
    
    @Override
    public void onDestroy() {
        // 子 Viewer 销毁时会通过 unbind 从 childrenIterator 中移除自己
        if(children != null) {
            // A child's onDestroy ends in unbindParent, which calls unbind here and removes that
            // child through childrenIterator. The list therefore shrinks while it is walked,
            // without a ConcurrentModificationException.
            childrenIterator = children.iterator();
            while(childrenIterator.hasNext()) {
                childrenIterator.next().onDestroy();
            }
            childrenIterator = null;
        }
        
        // This viewer leaves its own parent only after its children are gone.
        unbindParent();
    }

    /**
     * 绑定的用途是，方便在合适的时候调用子 Viewer 的生命周期回调
     */
    private void bind(BaseViewer viewer) {
            // No duplicate check here; setParent binds only when the parent object changes, which
            // keeps one entry per child.
            if (children == null) {
                children = new ArrayList<BaseViewer>();
            }
            children.add(viewer);
    }

    private void unbind(BaseViewer viewer) {
        // While a list is being walked, the current element is taken to be this viewer and is
        // removed through the iterator; the removals by object below cover the other lists.
        if(childrenIterator != null) {
            childrenIterator.remove();
        }
        if((waitCallUseChildren != null) && waitCallUseChildren.size() > 0) {
            waitCallUseChildren.remove(viewer);
        }
        if((children != null) && children.size() > 0) {
            children.remove(viewer);
        }
    }

    /**
     * Outside this viewer's use it does nothing, so children stays as it is.
     */
    private void useCalled(BaseViewer viewer) {
        if (using) {
            // Inside assistChildrenUse, the child being re-used is the iterator's current element,
            // so it is removed through the iterator.
            if(childrenIterator != null) {
                childrenIterator.remove();
            } else {
                // A child used on its own during preSubUse, injectViewToSubViewer or appear must
                // still be in the waiting list; a second report for the same child throws.
                if(!(waitCallUseChildren != null && waitCallUseChildren.remove(viewer))) {
                    throw new RuntimeException("multiple calls：" + viewer);
                }
            }
            // Returned children are appended in the order they report back.
            children.add(viewer);
        }
    }

    /**
     * @return 是否处理了返回事件。在子 Viewer 返回 true 的时候，上层 Viewer 方法的返回值一般应该返回 false。
     */
    public boolean onBackPressed() {
        return false;
    }
    
    final public boolean isRefuseParentCallUse() {
        return refuseParentCallUse;
    }
    
    /**
     * 设置为 <code>true</code> 后，父 Viewer 在 use 时不再代为调用本 Viewer 的 use 系列方法。
     *
     * @param refuseParentCallUse
     */
    final public void setRefuseParentCallUse(boolean refuseParentCallUse) {
        this.refuseParentCallUse = refuseParentCallUse;
    }

    /**
     * 响应一些交互
     */
    public void onMsg(int what, int arg1, Object obj) {

    }
    
    /**
     * 下面的方法是与该 ParentViewer 密切相关的方法
     */

    final public Context getContext() {
        // Context and inflater come from the parent chain, so they are only available after use.
        checkUseCalled();
        return getParent().getContext();
    }
    
    final public LayoutInflater getInflater() {
        checkUseCalled();
        return getParent().getInflater();
    }

    /**
     * @return 所属 Page 的容器
     */
    public ViewGroup getPageContainer() {
        // Climbs to the page through the page data; before use, checkUseCalled throws first.
        checkUseCalled();
        return getParent().getPageData().getPage().getPageContainer();
    }

    /**
     * 在 contentView 中按 id 查找 View，并将其指定为子 Viewer 的 contentView。
     *
     * @param viewer
     * @param id
     * @return 返回子 Viewer attach 的 View
     */
    protected View finderViewer(BaseViewer viewer, int id) {
        // A null viewer is ignored and yields null.
        if (viewer == null) {
            return null;
        }
        // If no view has this id, the child is used with a null view and falls back to its own
        // listener, or unbinds if it has none.
        View view = getContentView().findViewById(id);
        viewer.useByAssignment(this, view);
        // Set after the use call, so on this viewer's later uses assistChildrenUse keeps the found
        // view and does not call useAgain on the child.
        viewer.setRefuseParentCallUse(true);
        return view;
    }

    /**
     * 我们可以从此方法获得当前的 View。只有 use 方法完毕后，才可以进行调用！
     *
     * @return
     *          结果只限当时能看见的 View
     */
    public final View getContentView() {
        return contentView;
    }

    private void setContentView(View contentView) {
        // Identity check: assigning the same view again skips injection and the stub listener.
        if (this.contentView != contentView) {
            this.contentView = contentView;
            
            if(contentView == null) {
                return;
            }
            // initView marks a view never seen before; views keeps references to every such view.
            if (!views.contains(contentView)) {
                initView = true;
                views.add(contentView);
            }

            // just for ViewStub：inflate 之后以真正的 View 作为 contentView
            if (!(contentView instanceof ViewStub)) {
                // A ViewStub stays the content view until it inflates; the listener then passes
                // the inflated view back through this method, which runs injectView for it.
                if (this instanceof InjectViewListener) {
                    ((InjectViewListener) this).injectView();
                }
            } else {
                ((ViewStub) contentView).setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        // Inside the anonymous listener, this names the listener, not the viewer.
                        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
                            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                                    + ", this = " + this
                                    + ", inflated = " + inflated
                                    );
                        }
                        setContentView(inflated);
                    }
                });
            }
        }
    }

    /**
     * @return
     *          上一次 use 结束时的 contentView，初始为 <code>null</code>。
     */
    protected View getLastContentView() {
        return lastContentView;
    }
    
    ParentViewer getParent() {
        return parent;
    }
    
    /**
     * Throws on null. A different parent object first unbinds this viewer from the old one, then
     * binds it to the new one; the same object is left alone.
     */
    private void setParent(ParentViewer parent) {
        if(parent == null) {
            throw new RuntimeException("parent is null" + this);
        }
        if(this.parent != parent) {
            unbindParent();
            parent.bind(this);
            this.parent = parent;
        }
    }

    /**
     * Tells the parent to drop this viewer from its lists and clears the link; a second call does
     * nothing because parent is already null.
     */
    void unbindParent() {
        if(this.parent != null) {
            this.parent.unbind(this);
            this.parent = null;
        }
    }
    
    private void setAddContentViewListener(OnAddContentViewListener addContentViewListener) {
        this.addContentViewListener = addContentViewListener;
    }
    

    /**
     * @return
     * <br>{@code true} - 横屏</br>
     * <br>{@code false} - 竖屏</br>
     */
    final public boolean isLandscape() {
        return LayoutUtils.isLandscape();
    }

    /**
     * True before the first use and after unbindParent; checkUseCalled throws in that state.
     */
    final public boolean isNeedUse() {
        return getParent() == null;
    }

    public final boolean isPageViewer() {
        checkUseCalled();
        return getParent().isPage();
    }

    protected final boolean isInitViewer() {
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", initViewer = " + initViewer
                    );
        }
        return initViewer;
    }

    @Deprecated
    protected final boolean isInitOrientation() {
        // Per-orientation first-use flag: true until a use has finished in the current
        // orientation.
        final boolean initOrientation = isLandscape() ? initLandscape : initPortrait;
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", initOrientation = " + initOrientation
                    );
        }
        return initOrientation;
    }

    protected final boolean isInitView() {
        return initView;
    }

    protected final boolean isInitLayout() {
        return initLayout;
    }
    
    /**
     * 判断当前 BaseViewer 所在的 Page 是否处于前进过程中。
     */
    final public boolean isGoing() {
        checkUseCalled();
        return getParent().isGoing();
    }

    /**
     * 判断当前 BaseViewer 所在的 Page 是否处于回退过程中。
     * @return 不是在回退对应 Page 的生命周期中为 <code>false</code>，否则为 <code>true</code>。
     */
    final public boolean isBacking() {
        checkUseCalled();
        return getParent().isBacking();
    }

    public final boolean isReady() {
        return ready;
    }

    @Deprecated
    protected final boolean isOrientationChange() {
        // lastOrientation starts at 0, which matches neither constant, so the first use always
        // counts as a change. Later it is compared with the orientation of the last finished use.
        final boolean orientationChange = lastOrientation != (isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", orientationChange = " + orientationChange
                    );
        }
        return orientationChange;
    }

    protected final boolean isViewChange() {
        // True on the first use with a view, since lastContentView is null. Later it is true
        // whenever the cache or the listener produced a different view than the last finished use.
        return contentView != null && lastContentView != contentView;
    }

    protected final boolean isLayoutChange() {
        // layoutName is set by switchLayout during use, so calling this before the first use
        // throws a NullPointerException. lastLayoutName stays null until the first use ends, which
        // makes the first use a change.
        return !layoutName.equals(lastLayoutName);
    }
    
    /**
     * 数据是否相对上一次 use 结束时发生了变化。
     */
    protected final boolean isDataChange() {
        // Compares the page's current change metrics with the snapshot stored by the last finished
        // use under the same key; with no snapshot, null is passed to isChange as is.
        final boolean isDataChange = getPageData().getChangeMetrics().isChange(getLastDataChangeMetrics());
        final boolean result = isDataChange;
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " pageData-->> " + getPageData());
        }
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE," changeMetrics-->> " +getPageData().getChangeMetrics());
        }
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " LastDataChange-->> " + getLastDataChangeMetrics());
        }
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", this = " + this
                    + ", result = " + result
                    );
        }
        return result;
    }
    
    /**
     * 数据变化。一般是部分变化。
     * @param flag
     */
    protected final boolean isPartDataChange(int flag) {
        // Same comparison as isDataChange, narrowed by flag as ChangeMetrics.isChange interprets
        // it.
        final boolean isDataChange = getPageData().getChangeMetrics().isChange(getLastDataChangeMetrics(), flag);
        final boolean result = isDataChange;
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
            Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                    + ", key = " + flag
                    + ", result = " + result
                    );
        }
        return result;
    }
    
    private void finishUse() {
        initViewer = false;
        initView = false;
        initLayout = false;

        if (isLandscape()) {
            initLandscape = false;
            lastOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            initPortrait = false;
            lastOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        
        // These become the baseline for isLayoutChange, isViewChange and isDataChange in the next
        // use.
        lastLayoutName = layoutName;
        lastContentView = getContentView();
        
        // The snapshot comes from getPageData(), so the parent must still be set here.
        putLastDataChangeMetrics(getPageData().getChangeMetrics());
    }

    /**
     * 销毁内部的 View, 不会影响子 Viewer 的销毁过程
     * 
     */
    void destroyView() {
        // Needs a content view; only this view is detached, and child viewers keep theirs.
        final View contentView = getContentView();
        if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.INFO)) {
            Log.i(LogTag.FRAMEWORK_PAGE, "contentView 是否有 parent: %s", contentView.getParent() != null);
        }
        
        // The view's parent is cast to ViewGroup to remove the view; a detached view is only
        // logged.
        ViewParent parent = contentView.getParent();
        if(parent != null) {
            ((ViewGroup) parent).removeView(contentView);
        } else if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.WARN)) {
            Log.ws(LogTag.FRAMEWORK_PAGE, "content view 的 parent 竟然为空,出问题了!!!");
        }
    }

    /**
     * By default it completes at once with a null result and never calls onFail.
     */
    public void onOutNavi(CommonListener listener) {
        listener.onComplete(null);
    }

    /**
     * Callback pair for asynchronous results; onOutNavi here uses only onComplete.
     */
    public interface CommonListener<T> {
        void onComplete(T result);

        void onFail(T result);
    }

    /**
     * 将 contentView 添加到 {@link #root()} 中，必要时先从原来的容器中移除。
     */
    public static class AutoAddContentViewListener implements OnAddContentViewListener {

        public static final int ADD_INDEX_TOP = -1;
        public static final int ADD_INDEX_BOTTOM = 0;

        /**
         * root may be null, in which case addView does nothing; viewer supplies the last content
         * view for swapping.
         */
        private ViewGroup root;
        private BaseViewer viewer;
        
        public AutoAddContentViewListener(BaseViewer viewer) {
            this.viewer = viewer;
        }

        public AutoAddContentViewListener(BaseViewer viewer, ViewGroup root) {
            this.viewer = viewer;
            this.root = root;
        }
        
        @Override
        public ViewGroup root() {
            return root;
        }
        
        @Override
        public final void addView(View contentView) {
            // Moves the new content view into root and removes the previous view of the same
            // viewer when that view sits in root.
            ViewGroup root = root();
            ViewParent parent = contentView.getParent();
            View lastContentView = viewer.getLastContentView();
            ViewParent lastParent = lastContentView == null ? null : lastContentView.getParent();
            
            if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
                Log.d(LogTag.FRAMEWORK_PAGE, " -->>"
                        + ", viewer = " + viewer
                        + ", root = " + root
                        + ", contentView = " + contentView
                        + ", parent = " + parent
                        + ", lastContentView = " + lastContentView
                        + ", lastParent = " + lastParent
                        );
            }
            
            // Nothing to do without a root, or when the view is already in it.
            if(root == null || root == parent) {
                return;
            }
            
            // 非法情况。
            if(lastContentView == null) {
                // Before any finished use, a new view must not have a parent yet.
                if(parent != null) {
                    throw new RuntimeException("Should not happen." + viewer);
                }
            } else if(parent != null) {
                // An attached view outside root must be the last content view; it is taken from
                // its current parent and then added to root.
                if(lastParent == null) {
                    throw new RuntimeException("Should not happen." + viewer);
                }
                if(contentView != lastContentView) {
                    throw new RuntimeException("Should not happen." + viewer);
                }
                
                if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
                    Log.d(LogTag.FRAMEWORK_PAGE, " parent remove -->> , viewer = " + viewer
                            );
                }
                doRemove((ViewGroup) parent, contentView);
            } else {
                if(lastParent == null) {
                    throw new RuntimeException("Should not happen." + viewer);
                }
                // A detached new view replaces the last one. For example, after a rotation a newly
                // inflated landscape view arrives while the portrait view is still in root, so the
                // portrait view is removed first; a last view in another container is left there.
                if(root == lastParent) {
                    if(Log.isLoggable(LogTag.FRAMEWORK_PAGE, Log.DEBUG)) {
                        Log.d(LogTag.FRAMEWORK_PAGE, " root remove -->> , viewer = " + viewer
                                );
                    }
                    doRemove(root, lastContentView);
                }
            }
            
            // Reached in every case except the early return and the exceptions above.
            doAdd(root, contentView);
        }

        /**
         * @param lastParentForce
         * 上一次 contentView 所在的容器
         * @param contentView
         */
        protected void doRemove(ViewGroup lastParentForce, View contentView) {
            // Hook for subclasses; the default removes the view by object.
            lastParentForce.removeView(contentView);
        }

        /**
         * @param rootForce
         * Now is the return result for {@link #root()}
         * @param contentView
         */
        protected void doAdd(ViewGroup rootForce, View contentView) {
            // Hook for subclasses; the default appends the view as the last child of rootForce.
            rootForce.addView(contentView);
        }
        
        protected final BaseViewer getViewer() {
            return viewer;
        }
    }

    /**
     * 只创建 View，不添加到容器中。
     */
    private static class NotAddContentViewListener implements OnAddContentViewListener {

        /**
         * Used by useByCreate; container only serves as the inflate parent for layout params.
         */
        private final ViewGroup container;

        public NotAddContentViewListener(ViewGroup container) {
            this.container = container;
        }

        @Override
        public ViewGroup root() {
            return container;
        }

        /**
         * Does nothing, so the created view stays detached until the caller places it.
         */
        @Override
        public void addView(View view) {

        }
    }

}
