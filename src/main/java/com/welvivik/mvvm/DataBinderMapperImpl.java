/*
 * Translates layout resource ids into binding objects for 26 layouts. A static SparseIntArray
 * turns a resource id into a local code from 1 to 26. getDataBinder switches on that code, checks
 * the root view's tag against the string expected for that layout, and constructs the matching
 * binding class. getLayoutId maps a tag string to a resource id, and convertBrIdToString maps a BR
 * id to a property name; each reads a nested holder class whose table is filled on first use.
 * collectDependencies returns six further mappers from other packages.
 */
package com.welvivik.mvvm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvivik.mvvm.databinding.ActivityAboutBindingImpl;
import com.welvivik.mvvm.databinding.ActivityAccountModifyNameBindingImpl;
import com.welvivik.mvvm.databinding.ActivityAffiliatedCompanylistBindingImpl;
import com.welvivik.mvvm.databinding.ActivityMainBindingImpl;
import com.welvivik.nav.databinding.ActivityModelCalendarLayoutBindingImpl;
import com.welvivik.mvvm.databinding.ActivityPhoneLoginBindingImpl;
import com.welvivik.mvvm.databinding.ActivitySettingAccountBindingImpl;
import com.welvivik.mvvm.databinding.ActivitySosBindingImpl;
import com.welvivik.mvvm.databinding.ActivitySystemSettingBindingImpl;
import com.welvivik.mvvm.databinding.ActivityTabpagerBindingImpl;
import com.welvivik.mvvm.databinding.AppActivityIdentifyResultBindingImpl;
import com.welvivik.mvvm.databinding.AppActivityMynavBindingImpl;
import com.welvivik.mvvm.databinding.AppActivityRealnameIdentifyBindingImpl;
import com.welvivik.mvvm.databinding.FragmentBusinessscheduleBindingImpl;
import com.welvivik.mvvm.databinding.FragmentExpiringBindingImpl;
import com.welvivik.mvvm.databinding.FragmentHomePageBindingImpl;
import com.welvivik.mvvm.databinding.FragmentMineBindingImpl;
import com.welvivik.mvvm.databinding.FragmentMyapplyBindingImpl;
import com.welvivik.mvvm.databinding.ItemAffiliatedCompanyBindingImpl;
import com.welvivik.mvvm.databinding.ItemBusinessScheduleBindingImpl;
import com.welvivik.mvvm.databinding.ItemComeSoonExpireBindingImpl;
import com.welvivik.mvvm.databinding.ItemHomeGridBindingImpl;
import com.welvivik.mvvm.databinding.ItemHomeSourceBindingImpl;
import com.welvivik.mvvm.databinding.ItemHomeVpcarBindingImpl;
import com.welvivik.mvvm.databinding.ItemMyApplyBindingImpl;
import com.welvivik.mvvm.databinding.SosnumberItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields. Every table is static and is filled when its class is first loaded, so
 * all instances share the same lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 26 without gaps. Code 0 is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as a layout this mapper does not know.
   * Reusing a code for two layouts would send both of them to one switch case.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTMODIFYNAME = 2;

  private static final int LAYOUT_ACTIVITYAFFILIATEDCOMPANYLIST = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYMODELCALENDARLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYPHONELOGIN = 6;

  private static final int LAYOUT_ACTIVITYSETTINGACCOUNT = 7;

  private static final int LAYOUT_ACTIVITYSOS = 8;

  private static final int LAYOUT_ACTIVITYSYSTEMSETTING = 9;

  private static final int LAYOUT_ACTIVITYTABPAGER = 10;

  private static final int LAYOUT_APPACTIVITYIDENTIFYRESULT = 11;

  private static final int LAYOUT_APPACTIVITYMYNAV = 12;

  private static final int LAYOUT_APPACTIVITYREALNAMEIDENTIFY = 13;

  private static final int LAYOUT_FRAGMENTBUSINESSSCHEDULE = 14;

  private static final int LAYOUT_FRAGMENTEXPIRING = 15;

  private static final int LAYOUT_FRAGMENTHOMEPAGE = 16;

  private static final int LAYOUT_FRAGMENTMINE = 17;

  private static final int LAYOUT_FRAGMENTMYAPPLY = 18;

  private static final int LAYOUT_ITEMAFFILIATEDCOMPANY = 19;

  private static final int LAYOUT_ITEMBUSINESSSCHEDULE = 20;

  private static final int LAYOUT_ITEMCOMESOONEXPIRE = 21;

  private static final int LAYOUT_ITEMHOMEGRID = 22;

  private static final int LAYOUT_ITEMHOMESOURCE = 23;

  private static final int LAYOUT_ITEMHOMEVPCAR = 24;

  private static final int LAYOUT_ITEMMYAPPLY = 25;

  /**
   * The highest code, 26, equals the entry count and the initial capacity given to both
   * INTERNAL_LAYOUT_ID_LOOKUP and the HashMap in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_SOSNUMBERITEM = 26;

  /**
   * Keyed by R.layout resource id and valued by local code. It is read only in the two
   * getDataBinder overloads, and a lookup that misses yields 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Each entry pairs a resource id with its code. A layout added to this mapper needs a new
    // constant, an entry here, a switch case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup. Without the entry here, getDataBinder returns null for it; without the
    // case, the switch falls through to the null return.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_modify_name, LAYOUT_ACTIVITYACCOUNTMODIFYNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_affiliated_companylist, LAYOUT_ACTIVITYAFFILIATEDCOMPANYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_model_calendar_layout, LAYOUT_ACTIVITYMODELCALENDARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_login, LAYOUT_ACTIVITYPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_account, LAYOUT_ACTIVITYSETTINGACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sos, LAYOUT_ACTIVITYSOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_system_setting, LAYOUT_ACTIVITYSYSTEMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tabpager, LAYOUT_ACTIVITYTABPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_activity_identify_result, LAYOUT_APPACTIVITYIDENTIFYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_activity_mynav, LAYOUT_APPACTIVITYMYNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_activity_realname_identify, LAYOUT_APPACTIVITYREALNAMEIDENTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_businessschedule, LAYOUT_FRAGMENTBUSINESSSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_expiring, LAYOUT_FRAGMENTEXPIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_page, LAYOUT_FRAGMENTHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_myapply, LAYOUT_FRAGMENTMYAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_affiliated_company, LAYOUT_ITEMAFFILIATEDCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_business_schedule, LAYOUT_ITEMBUSINESSSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_come_soon_expire, LAYOUT_ITEMCOMESOONEXPIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_grid, LAYOUT_ITEMHOMEGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_source, LAYOUT_ITEMHOMESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_vpcar, LAYOUT_ITEMHOMEVPCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_apply, LAYOUT_ITEMMYAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sosnumber_item, LAYOUT_SOSNUMBERITEM);
  }

  /**
   * Builds the binding for a single root view. Returns null when layoutId is not one of this
   * mapper's layouts. Throws RuntimeException when the view has no tag, and
   * IllegalArgumentException when the tag differs from the one expected for that layout. Otherwise
   * it returns a new binding object on each call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id absent from the table gives 0, which fails the test below and goes straight to
    // the null return without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of layouts that give 0 above are never
      // required to carry a tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No default branch is needed, because the table holds only codes 1 to 26 and each has a
      // case that either returns or throws. For example, R.layout.activity_sos gives code 8, and
      // the LAYOUT_ACTIVITYSOS case builds ActivitySosBindingImpl when the tag is
      // "layout/activity_sos_0". A tag such as "layout/activity_sos_1" throws, with both the
      // layout name and the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // The literal is the receiver of equals, so a tag of any type can be compared. Anything
          // unequal, such as an Integer tag, leads to the exception below.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTMODIFYNAME: {
          if ("layout/activity_account_modify_name_0".equals(tag)) {
            return new ActivityAccountModifyNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_modify_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAFFILIATEDCOMPANYLIST: {
          if ("layout/activity_affiliated_companylist_0".equals(tag)) {
            return new ActivityAffiliatedCompanylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_affiliated_companylist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODELCALENDARLAYOUT: {
          if ("layout/activity_model_calendar_layout_0".equals(tag)) {
            return new ActivityModelCalendarLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_model_calendar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHONELOGIN: {
          if ("layout/activity_phone_login_0".equals(tag)) {
            return new ActivityPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGACCOUNT: {
          if ("layout/activity_setting_account_0".equals(tag)) {
            return new ActivitySettingAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSOS: {
          if ("layout/activity_sos_0".equals(tag)) {
            return new ActivitySosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sos is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSYSTEMSETTING: {
          if ("layout/activity_system_setting_0".equals(tag)) {
            return new ActivitySystemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTABPAGER: {
          if ("layout/activity_tabpager_0".equals(tag)) {
            return new ActivityTabpagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tabpager is invalid. Received: " + tag);
        }
        case  LAYOUT_APPACTIVITYIDENTIFYRESULT: {
          if ("layout/app_activity_identify_result_0".equals(tag)) {
            return new AppActivityIdentifyResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity_identify_result is invalid. Received: " + tag);
        }
        case  LAYOUT_APPACTIVITYMYNAV: {
          if ("layout/app_activity_mynav_0".equals(tag)) {
            return new AppActivityMynavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity_mynav is invalid. Received: " + tag);
        }
        case  LAYOUT_APPACTIVITYREALNAMEIDENTIFY: {
          if ("layout/app_activity_realname_identify_0".equals(tag)) {
            return new AppActivityRealnameIdentifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity_realname_identify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUSINESSSCHEDULE: {
          if ("layout/fragment_businessschedule_0".equals(tag)) {
            return new FragmentBusinessscheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_businessschedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPIRING: {
          if ("layout/fragment_expiring_0".equals(tag)) {
            return new FragmentExpiringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_expiring is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEPAGE: {
          if ("layout/fragment_home_page_0".equals(tag)) {
            return new FragmentHomePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYAPPLY: {
          if ("layout/fragment_myapply_0".equals(tag)) {
            return new FragmentMyapplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_myapply is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAFFILIATEDCOMPANY: {
          if ("layout/item_affiliated_company_0".equals(tag)) {
            return new ItemAffiliatedCompanyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_affiliated_company is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUSINESSSCHEDULE: {
          if ("layout/item_business_schedule_0".equals(tag)) {
            return new ItemBusinessScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_business_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMESOONEXPIRE: {
          if ("layout/item_come_soon_expire_0".equals(tag)) {
            return new ItemComeSoonExpireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_come_soon_expire is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEGRID: {
          if ("layout/item_home_grid_0".equals(tag)) {
            return new ItemHomeGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_grid is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMESOURCE: {
          if ("layout/item_home_source_0".equals(tag)) {
            return new ItemHomeSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_source is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEVPCAR: {
          if ("layout/item_home_vpcar_0".equals(tag)) {
            return new ItemHomeVpcarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_vpcar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYAPPLY: {
          if ("layout/item_my_apply_0".equals(tag)) {
            return new ItemMyApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_SOSNUMBERITEM: {
          if ("layout/sosnumber_item_0".equals(tag)) {
            return new SosnumberItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sosnumber_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, since every known code returns or throws inside the
    // switch.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views. It returns null for a null or
   * empty array and for unknown layout ids. For a known id it throws RuntimeException if the first
   * view has no tag, and otherwise returns null, as no case here builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes first so that views[0] below is never read from an empty array, which would
    // throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id, giving 0 for a null or
   * unrecognised tag. For example, "layout/fragment_mine_0" gives R.layout.fragment_mine, while
   * "layout/fragment_mine_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away, the same value a missed lookup gives.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here initialises that holder class, so its HashMap is
    // built on the first call to getLayoutId rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields a null Integer, and unboxing it directly would throw
    // NullPointerException, so it is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR id into its property name: 0 gives "_all", 1 gives "viewModel", and any other id
   * gives null, which is SparseArray.get's result for a missing key. The first call also
   * initialises InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Creates a new list on each call, holding six new mapper instances from other packages in the
   * order they are added. The initial capacity of 6 equals the number of adds, so the list does
   * not grow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.welvivik.hybrid.DataBinderMapperImpl());
    result.add(new com.welvivik.mvvmbase.DataBinderMapperImpl());
    result.add(new com.welvivik.nav.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the BR id to name table read by convertBrIdToString. Its capacity of 3 is one more
   * than the two entries put.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // The keys are literals, not references to BR, so they must be kept equal to BR._all and
      // BR.viewModel by hand, or names will be reported for the wrong ids.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holder for the tag string to layout id table read by getLayoutId. Its 26 keys are the same
   * strings getDataBinder compares against, so the two must be edited together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Each key is "layout/" followed by the layout name and "_0". Each value is the resource id
      // from this package's R class, the same key used in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_about_0", com.welvivik.mvvm.R.layout.activity_about);
      sKeys.put("layout/activity_account_modify_name_0", com.welvivik.mvvm.R.layout.activity_account_modify_name);
      sKeys.put("layout/activity_affiliated_companylist_0", com.welvivik.mvvm.R.layout.activity_affiliated_companylist);
      sKeys.put("layout/activity_main_0", com.welvivik.mvvm.R.layout.activity_main);
      sKeys.put("layout/activity_model_calendar_layout_0", com.welvivik.mvvm.R.layout.activity_model_calendar_layout);
      sKeys.put("layout/activity_phone_login_0", com.welvivik.mvvm.R.layout.activity_phone_login);
      sKeys.put("layout/activity_setting_account_0", com.welvivik.mvvm.R.layout.activity_setting_account);
      sKeys.put("layout/activity_sos_0", com.welvivik.mvvm.R.layout.activity_sos);
      sKeys.put("layout/activity_system_setting_0", com.welvivik.mvvm.R.layout.activity_system_setting);
      sKeys.put("layout/activity_tabpager_0", com.welvivik.mvvm.R.layout.activity_tabpager);
      sKeys.put("layout/app_activity_identify_result_0", com.welvivik.mvvm.R.layout.app_activity_identify_result);
      sKeys.put("layout/app_activity_mynav_0", com.welvivik.mvvm.R.layout.app_activity_mynav);
      sKeys.put("layout/app_activity_realname_identify_0", com.welvivik.mvvm.R.layout.app_activity_realname_identify);
      sKeys.put("layout/fragment_businessschedule_0", com.welvivik.mvvm.R.layout.fragment_businessschedule);
      sKeys.put("layout/fragment_expiring_0", com.welvivik.mvvm.R.layout.fragment_expiring);
      sKeys.put("layout/fragment_home_page_0", com.welvivik.mvvm.R.layout.fragment_home_page);
      sKeys.put("layout/fragment_mine_0", com.welvivik.mvvm.R.layout.fragment_mine);
      sKeys.put("layout/fragment_myapply_0", com.welvivik.mvvm.R.layout.fragment_myapply);
      sKeys.put("layout/item_affiliated_company_0", com.welvivik.mvvm.R.layout.item_affiliated_company);
      sKeys.put("layout/item_business_schedule_0", com.welvivik.mvvm.R.layout.item_business_schedule);
      sKeys.put("layout/item_come_soon_expire_0", com.welvivik.mvvm.R.layout.item_come_soon_expire);
      sKeys.put("layout/item_home_grid_0", com.welvivik.mvvm.R.layout.item_home_grid);
      sKeys.put("layout/item_home_source_0", com.welvivik.mvvm.R.layout.item_home_source);
      sKeys.put("layout/item_home_vpcar_0", com.welvivik.mvvm.R.layout.item_home_vpcar);
      sKeys.put("layout/item_my_apply_0", com.welvivik.mvvm.R.layout.item_my_apply);
      sKeys.put("layout/sosnumber_item_0", com.welvivik.mvvm.R.layout.sosnumber_item);
    }
  }
}
