/*
 * Maps page and viewer classes to small adapters that forward an annotation query to a static
 * method on each type's companion aspect class, and serves that table through the two
 * AnnotationUtilsImpl methods. One instance is built during this class's static initialization.
 * Its constructor fills the map once, and after that the map is only read. Before any type marked
 * with the ModuleRelation annotation runs its own static code, the advice at the end passes that
 * instance to AnnotationUtils.setAnnotationUtilsImpl. Lookups match the exact Class key: an
 * unknown type gets false from isRegistered and makes getAnnotation throw, so the check has to
 * come first.
 */
package com.ellaza.android.mapbarmap.core.util;

import com.fenmerex.navi.page.login.BindPhonePage;
import com.fenmerex.navi.page.login.BindPhonePageAspect;
import com.fenmerex.navi.page.login.IMEIPersonalPage;
import com.fenmerex.navi.page.login.IMEIPersonalPageAspect;
import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.page.login.LoginPageAspect;
import com.fenmerex.navi.page.login.LoginSMSPage;
import com.fenmerex.navi.page.login.LoginSMSPageAspect;
import com.fenmerex.navi.page.login.PersonalPage;
import com.fenmerex.navi.page.login.PersonalPageAspect;
import com.fenmerex.navi.page.login.RegisterCodePage;
import com.fenmerex.navi.page.login.RegisterCodePageAspect;
import com.fenmerex.navi.page.login.RegisterPage;
import com.fenmerex.navi.page.login.RegisterPageAspect;
import com.fenmerex.navi.page.login.RetrieveNewPwdPage;
import com.fenmerex.navi.page.login.RetrieveNewPwdPageAspect;
import com.fenmerex.navi.page.login.RetrievePwdPage;
import com.fenmerex.navi.page.login.RetrievePwdPageAspect;
import com.fenmerex.navi.page.login.SetNewPwdPage;
import com.fenmerex.navi.page.login.SetNewPwdPageAspect;
import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.page.map.BrowseMapPageAspect;
import com.fenmerex.navi.page.map.ExploreMapPage;
import com.fenmerex.navi.page.map.ExploreMapPageAspect;
import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.map.GuideMapPageAspect;
import com.fenmerex.navi.page.map.MapPoiContentPage;
import com.fenmerex.navi.page.map.MapPoiContentPageAspect;
import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePage;
import com.fenmerex.navi.page.map.MapPoiSelectedFavoritePageAspect;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.page.map.MapPoiSelectedPageAspect;
import com.fenmerex.navi.page.map.RoamMapPage;
import com.fenmerex.navi.page.map.RoamMapPageAspect;
import com.fenmerex.navi.page.map.SimulationMapPage;
import com.fenmerex.navi.page.map.SimulationMapPageAspect;
import com.fenmerex.navi.page.map.WeatherCitySelectPage;
import com.fenmerex.navi.page.map.WeatherCitySelectPageAspect;
import com.fenmerex.navi.page.map.WeatherInfoPage;
import com.fenmerex.navi.page.map.WeatherInfoPageAspect;
import com.fenmerex.navi.page.other.MapPoiSelectedTeamPage;
import com.fenmerex.navi.page.other.MapPoiSelectedTeamPageAspect;
import com.fenmerex.navi.page.other.SafetyCallPage;
import com.fenmerex.navi.page.other.SafetyCallPageAspect;
import com.fenmerex.navi.page.other.TeamAddFriendPage;
import com.fenmerex.navi.page.other.TeamAddFriendPageAspect;
import com.fenmerex.navi.page.other.TeamChoosePointPage;
import com.fenmerex.navi.page.other.TeamChoosePointPageAspect;
import com.fenmerex.navi.page.other.TeamCreatePage;
import com.fenmerex.navi.page.other.TeamCreatePageAspect;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.other.TeamMainPageAspect;
import com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPage;
import com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPageAspect;
import com.fenmerex.navi.page.other.TeamsChatPage;
import com.fenmerex.navi.page.other.TeamsChatPageAspect;
import com.fenmerex.navi.page.other.TeamsDeleteMembersPage;
import com.fenmerex.navi.page.other.TeamsDeleteMembersPageAspect;
import com.fenmerex.navi.page.other.TeamsManagerPage;
import com.fenmerex.navi.page.other.TeamsManagerPageAspect;
import com.fenmerex.navi.page.other.WeatherWarnningPage;
import com.fenmerex.navi.page.other.WeatherWarnningPageAspect;
import com.fenmerex.navi.page.report.ReportAccidentDetailPage;
import com.fenmerex.navi.page.report.ReportAccidentDetailPageAspect;
import com.fenmerex.navi.page.report.ReportAccidentPage;
import com.fenmerex.navi.page.report.ReportAccidentPageAspect;
import com.fenmerex.navi.page.report.ReportCheckPointDetailPage;
import com.fenmerex.navi.page.report.ReportCheckPointDetailPageAspect;
import com.fenmerex.navi.page.report.ReportCheckPointPage;
import com.fenmerex.navi.page.report.ReportCheckPointPageAspect;
import com.fenmerex.navi.page.report.ReportChoosePointPage;
import com.fenmerex.navi.page.report.ReportChoosePointPageAspect;
import com.fenmerex.navi.page.report.ReportConstructionDetailPage;
import com.fenmerex.navi.page.report.ReportConstructionDetailPageAspect;
import com.fenmerex.navi.page.report.ReportConstructionPage;
import com.fenmerex.navi.page.report.ReportConstructionPageAspect;
import com.fenmerex.navi.page.report.ReportDangerDetailPage;
import com.fenmerex.navi.page.report.ReportDangerDetailPageAspect;
import com.fenmerex.navi.page.report.ReportDangerPage;
import com.fenmerex.navi.page.report.ReportDangerPageAspect;
import com.fenmerex.navi.page.report.ReportErrorDetailPage;
import com.fenmerex.navi.page.report.ReportErrorDetailPageAspect;
import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.page.report.ReportErrorPageAspect;
import com.fenmerex.navi.page.report.ReportFeedbackPage;
import com.fenmerex.navi.page.report.ReportFeedbackPageAspect;
import com.fenmerex.navi.page.report.ReportJamDetailPage;
import com.fenmerex.navi.page.report.ReportJamDetailPageAspect;
import com.fenmerex.navi.page.report.ReportJamPage;
import com.fenmerex.navi.page.report.ReportJamPageAspect;
import com.fenmerex.navi.page.report.ReportLimitAreaDetailPage;
import com.fenmerex.navi.page.report.ReportLimitAreaDetailPageAspect;
import com.fenmerex.navi.page.report.ReportLimitAreaPage;
import com.fenmerex.navi.page.report.ReportLimitAreaPageAspect;
import com.fenmerex.navi.page.report.ReportLimitInfoDetailPage;
import com.fenmerex.navi.page.report.ReportLimitInfoDetailPageAspect;
import com.fenmerex.navi.page.report.ReportLimitInfoPage;
import com.fenmerex.navi.page.report.ReportLimitInfoPageAspect;
import com.fenmerex.navi.page.report.ReportListPage;
import com.fenmerex.navi.page.report.ReportListPageAspect;
import com.fenmerex.navi.page.report.ReportMainPage;
import com.fenmerex.navi.page.report.ReportMainPageAspect;
import com.fenmerex.navi.page.report.ReportMaintainPointDetailPage;
import com.fenmerex.navi.page.report.ReportMaintainPointDetailPageAspect;
import com.fenmerex.navi.page.report.ReportMaintainPointPage;
import com.fenmerex.navi.page.report.ReportMaintainPointPageAspect;
import com.fenmerex.navi.page.report.ReportPhotoDetailPage;
import com.fenmerex.navi.page.report.ReportPhotoDetailPageAspect;
import com.fenmerex.navi.page.report.ReportTollStationDetailPage;
import com.fenmerex.navi.page.report.ReportTollStationDetailPageAspect;
import com.fenmerex.navi.page.report.ReportTollStationPage;
import com.fenmerex.navi.page.report.ReportTollStationPageAspect;
import com.fenmerex.navi.page.report.ReportViolationPointDetailPage;
import com.fenmerex.navi.page.report.ReportViolationPointDetailPageAspect;
import com.fenmerex.navi.page.report.ReportViolationPointPage;
import com.fenmerex.navi.page.report.ReportViolationPointPageAspect;
import com.fenmerex.navi.page.route.PrejectionPage;
import com.fenmerex.navi.page.route.PrejectionPageAspect;
import com.fenmerex.navi.page.route.RouteBrowsePage;
import com.fenmerex.navi.page.route.RouteBrowsePageAspect;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.page.route.RouteManagerPageAspect;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.route.RouteMethodPageAspect;
import com.fenmerex.navi.page.schedule.ExperienceTravelListProPage;
import com.fenmerex.navi.page.schedule.ExperienceTravelListProPageAspect;
import com.fenmerex.navi.page.schedule.FootPrintInfoPage;
import com.fenmerex.navi.page.schedule.FootPrintInfoPageAspect;
import com.fenmerex.navi.page.schedule.FootPrintListPage;
import com.fenmerex.navi.page.schedule.FootPrintListPageAspect;
import com.fenmerex.navi.page.schedule.FootPrintMainPage;
import com.fenmerex.navi.page.schedule.FootPrintMainPageAspect;
import com.fenmerex.navi.page.schedule.MyScheduleAllPorPage;
import com.fenmerex.navi.page.schedule.MyScheduleAllPorPageAspect;
import com.fenmerex.navi.page.schedule.MyScheduleMainPorPage;
import com.fenmerex.navi.page.schedule.MyScheduleMainPorPageAspect;
import com.fenmerex.navi.page.schedule.MyScheduleSearchPorPage;
import com.fenmerex.navi.page.schedule.MyScheduleSearchPorPageAspect;
import com.fenmerex.navi.page.schedule.ScheduleManagementPage;
import com.fenmerex.navi.page.schedule.ScheduleManagementPageAspect;
import com.fenmerex.navi.page.schedule.ScheduleSettingPage;
import com.fenmerex.navi.page.schedule.ScheduleSettingPageAspect;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.page.schedule.TrackDetailsInfoPageAspect;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPage;
import com.fenmerex.navi.page.schedule.TripPlanDetailsInfoPageAspect;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.page.search.SearchCategoryPageAspect;
import com.fenmerex.navi.page.search.SearchCityDistributionListPage;
import com.fenmerex.navi.page.search.SearchCityDistributionListPageAspect;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.page.search.SearchMainPageAspect;
import com.fenmerex.navi.page.search.SearchOfflineNoDataPage;
import com.fenmerex.navi.page.search.SearchOfflineNoDataPageAspect;
import com.fenmerex.navi.page.search.SearchPoiDetailForFoodPage;
import com.fenmerex.navi.page.search.SearchPoiDetailForFoodPageAspect;
import com.fenmerex.navi.page.search.SearchPoiDetailPage;
import com.fenmerex.navi.page.search.SearchPoiDetailPageAspect;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.search.SearchResultListPageAspect;
import com.fenmerex.navi.page.search.SearchSelectCityPage;
import com.fenmerex.navi.page.search.SearchSelectCityPageAspect;
import com.fenmerex.navi.page.search.SearchSuggestListPage;
import com.fenmerex.navi.page.search.SearchSuggestListPageAspect;
import com.fenmerex.navi.page.setting.ChoosePointPage;
import com.fenmerex.navi.page.setting.ChoosePointPageAspect;
import com.fenmerex.navi.page.setting.CityRestrictionContentPage;
import com.fenmerex.navi.page.setting.CityRestrictionContentPageAspect;
import com.fenmerex.navi.page.setting.CityRestrionPage;
import com.fenmerex.navi.page.setting.CityRestrictionPageAspect;
import com.fenmerex.navi.page.setting.ElectronicEyeManagementPage;
import com.fenmerex.navi.page.setting.ElectronicEyeManagementPageAspect;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.page.setting.FavoritePageAspect;
import com.fenmerex.navi.page.setting.MapSettingPage;
import com.fenmerex.navi.page.setting.MapSettingPageAspect;
import com.fenmerex.navi.page.setting.NaviVoiceOptimizePage;
import com.fenmerex.navi.page.setting.NaviVoiceOptimizePageAspect;
import com.fenmerex.navi.page.setting.NaviVoicePage;
import com.fenmerex.navi.page.setting.NaviVoicePageAspect;
import com.fenmerex.navi.page.setting.NavigationSettingPage;
import com.fenmerex.navi.page.setting.NavigationSettingPageAspect;
import com.fenmerex.navi.page.setting.OfflineDataPage;
import com.fenmerex.navi.page.setting.OfflineDataPageAspect;
import com.fenmerex.navi.page.setting.SettingAboutUsPage;
import com.fenmerex.navi.page.setting.SettingAboutUsPageAspect;
import com.fenmerex.navi.page.setting.SettingBrowseElectronicPage;
import com.fenmerex.navi.page.setting.SettingBrowseElectronicPageAspect;
import com.fenmerex.navi.page.setting.SettingCarLogoPage;
import com.fenmerex.navi.page.setting.SettingCarLogoPageAspect;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPageAspect;
import com.fenmerex.navi.page.setting.SettingElectronicEyeNullPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeNullPageAspect;
import com.fenmerex.navi.page.setting.SettingElectronicEyePage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePageAspect;
import com.fenmerex.navi.page.setting.SettingElectronicEyePoiSelectedPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyePoiSelectedPageAspect;
import com.fenmerex.navi.page.setting.SettingElectronicSearchResultListPage;
import com.fenmerex.navi.page.setting.SettingElectronicSearchResultListPageAspect;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.page.setting.SettingMainPageAspect;
import com.fenmerex.navi.page.setting.SettingPrivacyPolicyPage;
import com.fenmerex.navi.page.setting.SettingPrivacyPolicyPageAspect;
import com.fenmerex.navi.page.setting.SettingTermsOfServicePage;
import com.fenmerex.navi.page.setting.SettingTermsOfServicePageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.page.setting.SettingVehicleAddPageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleBrandModelsPage;
import com.fenmerex.navi.page.setting.SettingVehicleBrandModelsPageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleInputOilPage;
import com.fenmerex.navi.page.setting.SettingVehicleInputOilPageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleInputTyrePage;
import com.fenmerex.navi.page.setting.SettingVehicleInputTyrePageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPage;
import com.fenmerex.navi.page.setting.SettingVehicleManagementPageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleParameterRegulationPage;
import com.fenmerex.navi.page.setting.SettingVehicleParameterRegulationPageAspect;
import com.fenmerex.navi.page.setting.SettingVehicleRegulationPage;
import com.fenmerex.navi.page.setting.SettingVehicleRegulationPageAspect;
import com.fenmerex.navi.page.setting.SystemSettingPage;
import com.fenmerex.navi.page.setting.SystemSettingPageAspect;
import com.fenmerex.navi.page.system.SystemGuideHelpPage;
import com.fenmerex.navi.page.system.SystemGuideHelpPageAspect;
import com.fenmerex.navi.page.system.SystemMessagePage;
import com.fenmerex.navi.page.system.SystemMessagePageAspect;
import com.fenmerex.navi.page.system.SystemNavigationGuideAspect;
import com.fenmerex.navi.page.system.SystemNavigationGuidePage;
import com.fenmerex.navi.page.system.SystemStartWarningPage;
import com.fenmerex.navi.page.system.SystemStartWarningPageAspect;
import com.fenmerex.navi.page.system.TestSettingPage;
import com.fenmerex.navi.page.system.TestSettingPageAspect;
import com.fenmerex.navi.util.FilterGradViewer;
import com.fenmerex.navi.util.FilterGradViewerAspect;
import com.fenmerex.navi.util.GradViewer;
import com.fenmerex.navi.util.GradViewerAspect;
import com.fenmerex.navi.viewer.map.SmallMapViewer;
import com.fenmerex.navi.viewer.map.SmallMapViewerAspect;
import com.fenmerex.navi.viewer.search.SearchFilterViewer;
import com.fenmerex.navi.viewer.search.SearchFilterViewerAspect;
import com.valmetec.android.anno.GetAnnotation;

import java.lang.annotation.Annotation;
import java.util.HashMap;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Singleton AspectJ aspect. The annotation gives no per-clause, so the instance its advice runs on
 * is the one kept in ajc$perSingletonInstance and returned by aspectOf. That same object carries
 * the ModuleRelation advice and is the AnnotationUtilsImpl the advice hands over, so the object
 * that registers itself is the one whose table gets queried.
 */
@Aspect
public class AnnotationUtilsAspect implements AnnotationUtilsImpl {

    /**
     * Holds the single instance, or null when construction failed. Static initializers run in
     * textual order, so this explicit null runs before the static block further down stores the
     * instance. If that block were moved above this declaration, the null would run second and
     * erase the instance, and aspectOf would then throw on every call. aspectOf and hasAspect are
     * the checked ways to read this field.
     */
    public static AnnotationUtilsAspect ajc$perSingletonInstance = null;

    /**
     * Key is the exact Class of a page or viewer, and the value is the adapter that calls that
     * type's companion. Class does not override equals, so keys match by identity. A subclass of a
     * registered type, or the same class name loaded by another class loader, is a different key
     * and is not found. As an instance field initializer, the map exists before the constructor
     * body starts adding entries. A second put for an existing key would silently replace the
     * first adapter.
     */
    private HashMap<Class, GetAnnotation> classGetAnnotationHashMap = new HashMap<>();

    /**
     * Fills the table with one put per supported type. It performs no lookups, so the order of the
     * puts does not change any result. A class literal used as a key loads that page or viewer
     * class but does not run its static initializer, so building the table does not itself fire
     * the ModuleRelation advice on those types. The companion aspect classes are not initialized
     * until an adapter first calls into them. This runs inside this class's static initialization,
     * so anything thrown here ends up in initFailureCause.
     */
    public AnnotationUtilsAspect() {
        // Pattern for every entry: an anonymous GetAnnotation whose generic method passes the
        // requested annotation type straight to a static method on the companion and returns that
        // result unchanged, null included. Example: getAnnotation(TeamChoosePointPage.class,
        // A.class) finds this adapter and returns
        // TeamChoosePointPageAspect.findAnnotation(A.class). To add a type, import it and its
        // companion, add a put shaped like this one, and call the static method that companion
        // actually declares, since the names differ between companions.
        classGetAnnotationHashMap.put(TeamChoosePointPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                // The companion method must take a Class<T> and return T, or this return does not
                // compile. The call is static and bound at compile time, so a companion that lacks
                // the named method breaks the build rather than failing a lookup at run time.
                return TeamChoosePointPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamCreatePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamCreatePageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ScheduleManagementPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ScheduleManagementPageAspect.findAnnotation(annotation);
            }
        });
        // This companion exposes annotationFor instead of findAnnotation. Eight of the ten
        // map-package pages listed here go through annotationFor; BrowseMapPage and ExploreMapPage
        // use findAnnotation. Keep each companion's own method name when copying an entry.
        classGetAnnotationHashMap.put(WeatherInfoPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return WeatherInfoPageAspect.annotationFor(annotation);
            }
        });
        // Forwards to getAnnotation5. A group of search and system pages use numbered names from
        // getAnnotation2 to getAnnotation9, and each number appears on exactly one companion in
        // this table. The number is only part of the method name and plays no part in how the
        // table looks anything up.
        classGetAnnotationHashMap.put(SearchSelectCityPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchSelectCityPageAspect.getAnnotation5(annotation);
            }
        });
        classGetAnnotationHashMap.put(RouteBrowsePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RouteBrowsePageAspect.findAnnotation(annotation);
            }
        });
        // SettingVehicleParameterRegulationPage and SettingVehicleRegulationPage, a few entries
        // down, are separate keys with separate companions. A query for one never reaches the
        // other's adapter.
        classGetAnnotationHashMap.put(SettingVehicleParameterRegulationPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleParameterRegulationPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TrackDetailsInfoPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TrackDetailsInfoPageAspect.findAnnotation(annotation);
            }
        });
        // The detail page has its own entry apart from ReportErrorPage further down. Each report
        // form and its detail page are registered one by one, so a new detail page without its own
        // put stays unregistered even when its form page is listed.
        classGetAnnotationHashMap.put(ReportErrorDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportErrorDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(MapSettingPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MapSettingPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingVehicleRegulationPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleRegulationPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingVehicleInputTyrePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleInputTyrePageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamsManagerPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamsManagerPageAspect.findAnnotation(annotation);
            }
        });
        // ElectronicEyeManagementPage is keyed on its own; the various SettingElectronicEye pages
        // further down each have their own entry. Similar names do not share adapters.
        classGetAnnotationHashMap.put(ElectronicEyeManagementPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ElectronicEyeManagementPageAspect.findAnnotation(annotation);
            }
        });
        // PersonalPage and IMEIPersonalPage, two entries below, are distinct keys with distinct
        // companions. The lookup never falls back from one to the other.
        classGetAnnotationHashMap.put(PersonalPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return PersonalPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamAddFriendPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamAddFriendPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(IMEIPersonalPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return IMEIPersonalPageAspect.findAnnotation(annotation);
            }
        });
        // Goes through annotationFor, like the other map-package pages that use that name. The
        // adapter adds no checks of its own, so any annotation type asked for reaches the
        // companion as is.
        classGetAnnotationHashMap.put(MapPoiContentPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MapPoiContentPageAspect.annotationFor(annotation);
            }
        });
        classGetAnnotationHashMap.put(SafetyCallPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SafetyCallPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingElectronicEyeMyLocationPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingElectronicEyeMyLocationPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(RetrievePwdPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RetrievePwdPageAspect.findAnnotation(annotation);
            }
        });
        // The table is not limited to pages: SmallMapViewer is a viewer type registered the same
        // way. Any Class can be a key as long as it has a companion with a matching static method.
        classGetAnnotationHashMap.put(SmallMapViewer.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SmallMapViewerAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ScheduleSettingPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ScheduleSettingPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingMainPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingMainPageAspect.findAnnotation(annotation);
            }
        });
        // MapPoiSelectedPage, MapPoiSelectedFavoritePage and MapPoiSelectedTeamPage are three
        // separate keys. The first two call annotationFor and the team page calls findAnnotation,
        // each matching what its own companion declares.
        classGetAnnotationHashMap.put(MapPoiSelectedPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MapPoiSelectedPageAspect.annotationFor(annotation);
            }
        });
        classGetAnnotationHashMap.put(TripPlanDetailsInfoPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TripPlanDetailsInfoPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportAccidentDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportAccidentDetailPageAspect.findAnnotation(annotation);
            }
        });
        // SetNewPwdPage here and RetrieveNewPwdPage near the end are separate entries with
        // separate companions. Registering one gives the other no entry.
        classGetAnnotationHashMap.put(SetNewPwdPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SetNewPwdPageAspect.findAnnotation(annotation);
            }
        });
        // Key and companion names do not share a common stem here: CityRestrionPage is paired with
        // CityRestrictionPageAspect. The pairing comes only from this put, never from names, so
        // renaming either class means editing this line by hand.
        classGetAnnotationHashMap.put(CityRestrionPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return CityRestrictionPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportDangerPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportDangerPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportConstructionDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportConstructionDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportLimitAreaDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportLimitAreaDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SystemGuideHelpPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SystemGuideHelpPageAspect.findAnnotation(annotation);
            }
        });
        // Forwards to getAnnotation4, the name this companion declares. The adapter passes the
        // annotation Class through untouched.
        classGetAnnotationHashMap.put(SearchResultListPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchResultListPageAspect.getAnnotation4(annotation);
            }
        });
        classGetAnnotationHashMap.put(FootPrintListPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return FootPrintListPageAspect.findAnnotation(annotation);
            }
        });
        // GradViewer and FilterGradViewer, further down, are keyed separately. Because keys match
        // by exact class, whatever relation the two types have, a query for one never uses the
        // other's adapter.
        classGetAnnotationHashMap.put(GradViewer.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return GradViewerAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(MyScheduleAllPorPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MyScheduleAllPorPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportFeedbackPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportFeedbackPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(PrejectionPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return PrejectionPageAspect.findAnnotation(annotation);
            }
        });
        // Another viewer rather than a page, wired the same way through findAnnotation.
        classGetAnnotationHashMap.put(SearchFilterViewer.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchFilterViewerAspect.findAnnotation(annotation);
            }
        });
        // TestSettingPage comes from the system package and forwards to getAnnotation9 on its
        // companion.
        classGetAnnotationHashMap.put(TestSettingPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TestSettingPageAspect.getAnnotation9(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportListPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportListPageAspect.findAnnotation(annotation);
            }
        });
        // Goes through annotationFor. It is separate from MapPoiSelectedPage's entry even though
        // both sit in the same package.
        classGetAnnotationHashMap.put(MapPoiSelectedFavoritePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MapPoiSelectedFavoritePageAspect.annotationFor(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportCheckPointDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportCheckPointDetailPageAspect.findAnnotation(annotation);
            }
        });
        // Map-package page on annotationFor. It is independent of GuideMapPage and RoamMapPage,
        // which have their own entries below.
        classGetAnnotationHashMap.put(SimulationMapPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SimulationMapPageAspect.annotationFor(annotation);
            }
        });
        // Four search pages forward to a companion method named getPageSetting: this one,
        // SearchMainPage, SearchCategoryPage and SearchOfflineNoDataPage. That method still has to
        // accept the Class<T> and return T. The adapter does not narrow which annotation types may
        // be asked for.
        classGetAnnotationHashMap.put(SearchCityDistributionListPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchCityDistributionListPageAspect.getPageSetting(annotation);
            }
        });
        classGetAnnotationHashMap.put(NavigationSettingPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return NavigationSettingPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportLimitInfoPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportLimitInfoPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportTollStationPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportTollStationPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingElectronicEyePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingElectronicEyePageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportJamPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportJamPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingElectronicEyePoiSelectedPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingElectronicEyePoiSelectedPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportAccidentPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportAccidentPageAspect.findAnnotation(annotation);
            }
        });
        // The companion here is named SystemNavigationGuideAspect, without "Page" in its name, and
        // the method is getAnnotation7. It is matched to SystemNavigationGuidePage only by this
        // put.
        classGetAnnotationHashMap.put(SystemNavigationGuidePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SystemNavigationGuideAspect.getAnnotation7(annotation);
            }
        });
        classGetAnnotationHashMap.put(FootPrintMainPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return FootPrintMainPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(CityRestrictionContentPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return CityRestrictionContentPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingElectronicSearchResultListPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingElectronicSearchResultListPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(MapPoiSelectedTeamPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MapPoiSelectedTeamPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportMainPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportMainPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(MyScheduleMainPorPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MyScheduleMainPorPageAspect.findAnnotation(annotation);
            }
        });
        // SearchPoiDetailPage forwards to getAnnotation3. SearchPoiDetailForFoodPage has its own
        // entry below on getAnnotation2, so the two detail pages never share results through this
        // table.
        classGetAnnotationHashMap.put(SearchPoiDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchPoiDetailPageAspect.getAnnotation3(annotation);
            }
        });
        classGetAnnotationHashMap.put(RouteMethodPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RouteMethodPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportDangerDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportDangerDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingAboutUsPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingAboutUsPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(BrowseMapPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return BrowseMapPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingVehicleInputOilPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleInputOilPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportViolationPointPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportViolationPointPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamsDeleteMembersPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamsDeleteMembersPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(NaviVoicePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return NaviVoicePageAspect.findAnnotation(annotation);
            }
        });
        // Map-package page on annotationFor.
        classGetAnnotationHashMap.put(GuideMapPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return GuideMapPageAspect.annotationFor(annotation);
            }
        });
        classGetAnnotationHashMap.put(MyScheduleSearchPorPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return MyScheduleSearchPorPageAspect.findAnnotation(annotation);
            }
        });
        // Keyed separately from GradViewer above. A query for FilterGradViewer reaches only
        // FilterGradViewerAspect.
        classGetAnnotationHashMap.put(FilterGradViewer.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return FilterGradViewerAspect.findAnnotation(annotation);
            }
        });
        // Map-package page on annotationFor.
        classGetAnnotationHashMap.put(RoamMapPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RoamMapPageAspect.annotationFor(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportViolationPointDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportViolationPointDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(FootPrintInfoPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return FootPrintInfoPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamsCaptainManagementTransferPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamsCaptainManagementTransferPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingVehicleAddPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleAddPageAspect.findAnnotation(annotation);
            }
        });
        // Forwards to getAnnotation2 on its own companion. It does not pass through
        // SearchPoiDetailPage's adapter.
        classGetAnnotationHashMap.put(SearchPoiDetailForFoodPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchPoiDetailForFoodPageAspect.getAnnotation2(annotation);
            }
        });
        classGetAnnotationHashMap.put(OfflineDataPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return OfflineDataPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SystemSettingPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SystemSettingPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingVehicleBrandModelsPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleBrandModelsPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingElectronicEyeNullPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingElectronicEyeNullPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(WeatherWarnningPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return WeatherWarnningPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportMaintainPointDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportMaintainPointDetailPageAspect.findAnnotation(annotation);
            }
        });
        // One of the four search pages on getPageSetting.
        classGetAnnotationHashMap.put(SearchMainPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchMainPageAspect.getPageSetting(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportTollStationDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportTollStationDetailPageAspect.findAnnotation(annotation);
            }
        });
        // Forwards to getAnnotation8. It sits apart from SystemGuideHelpPage and
        // SystemMessagePage, which use findAnnotation.
        classGetAnnotationHashMap.put(SystemStartWarningPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SystemStartWarningPageAspect.getAnnotation8(annotation);
            }
        });
        classGetAnnotationHashMap.put(BindPhonePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return BindPhonePageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(RetrieveNewPwdPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RetrieveNewPwdPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportConstructionPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportConstructionPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ChoosePointPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ChoosePointPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SystemMessagePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SystemMessagePageAspect.findAnnotation(annotation);
            }
        });
        // Another of the getPageSetting search pages.
        classGetAnnotationHashMap.put(SearchCategoryPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchCategoryPageAspect.getPageSetting(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingVehicleManagementPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingVehicleManagementPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportCheckPointPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportCheckPointPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ExperienceTravelListProPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ExperienceTravelListProPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamMainPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamMainPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportErrorPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportErrorPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(RegisterCodePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RegisterCodePageAspect.findAnnotation(annotation);
            }
        });
        // Forwards to getAnnotation6 on its companion.
        classGetAnnotationHashMap.put(SearchSuggestListPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchSuggestListPageAspect.getAnnotation6(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingBrowseElectronicPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingBrowseElectronicPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportJamDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportJamDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(FavoritePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return FavoritePageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(LoginPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return LoginPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportLimitInfoDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportLimitInfoDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(RegisterPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RegisterPageAspect.findAnnotation(annotation);
            }
        });
        // Map-package page on annotationFor.
        classGetAnnotationHashMap.put(WeatherCitySelectPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return WeatherCitySelectPageAspect.annotationFor(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingPrivacyPolicyPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingPrivacyPolicyPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportMaintainPointPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportMaintainPointPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingCarLogoPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingCarLogoPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(TeamsChatPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return TeamsChatPageAspect.findAnnotation(annotation);
            }
        });
        // The last of the four getPageSetting search pages.
        classGetAnnotationHashMap.put(SearchOfflineNoDataPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SearchOfflineNoDataPageAspect.getPageSetting(annotation);
            }
        });
        classGetAnnotationHashMap.put(RouteManagerPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return RouteManagerPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportChoosePointPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportChoosePointPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(LoginSMSPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return LoginSMSPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ExploreMapPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ExploreMapPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportPhotoDetailPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportPhotoDetailPageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(SettingTermsOfServicePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return SettingTermsOfServicePageAspect.findAnnotation(annotation);
            }
        });
        classGetAnnotationHashMap.put(ReportLimitAreaPage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return ReportLimitAreaPageAspect.findAnnotation(annotation);
            }
        });
        // After this put the table is complete. The map is private and written only in this
        // constructor, so a type missing from the list stays unregistered for the life of the
        // instance.
        classGetAnnotationHashMap.put(NaviVoiceOptimizePage.class, new GetAnnotation() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> annotation) {
                return NaviVoiceOptimizePageAspect.findAnnotation(annotation);
            }
        });
    }

    /**
     * Answers a query in two steps: find the adapter for the exact type, then let it call the
     * companion. Example: getAnnotation(LoginPage.class, A.class) picks the LoginPage adapter and
     * returns LoginPageAspect.findAnnotation(A.class), null included. The raw Class parameter
     * accepts any type without a compile-time check, so an unregistered type only shows up at run
     * time.
     */
    @Override
    public <T extends Annotation> T getAnnotation(Class type, Class<T> annotation) {
        // No entry is ever stored under a null key. A null or unregistered type therefore makes
        // get return null, and the chained call throws NullPointerException here. Check
        // isRegistered first.
        return classGetAnnotationHashMap.get(type).getAnnotation(annotation);
    }

    /**
     * Tells whether getAnnotation can be called for this type without throwing. It reports only
     * the presence of an adapter, not whether the companion will find the requested annotation.
     */
    @Override
    public boolean isRegistered(Class type) {
        // Exact-class test, for the same identity reason as the map: a subclass of a registered
        // type gets false, and null gets false.
        return classGetAnnotationHashMap.containsKey(type);
    }

    /**
     * Keeps whatever the constructor threw during static initialization so aspectOf can report it
     * as the cause. It has no initializer, so nothing resets it after the catch stores into it. It
     * stays null when construction succeeds.
     */
    private static Throwable initFailureCause;

    static {
        // Runs once, during this class's initialization. Catching Throwable keeps the class itself
        // usable if construction fails: the failure appears later as NoAspectBoundException from
        // aspectOf instead of an ExceptionInInitializerError here.
        try {
            // Builds the instance, which fills the whole table before anything can query it.
            postClinit();
        } catch (Throwable throwable) {
            // The instance field stays null on this path, so hasAspect returns false and aspectOf
            // throws with this throwable as the cause.
            initFailureCause = throwable;
        }
    }

    /**
     * Assigns the singleton once the rest of static initialization has reached this block. The
     * null initializer on the field has already run by then, so this assignment is the one that
     * remains.
     */
    private static void postClinit() {
        // If the constructor throws, this assignment never happens and the field keeps its null.
        ajc$perSingletonInstance = new AnnotationUtilsAspect();
    }

    /**
     * Returns the one instance. AspectJ's woven call sites use this method to reach the aspect, so
     * the ModuleRelation advice also depends on construction having succeeded.
     */
    public static AnnotationUtilsAspect aspectOf() {
        // Null here only means construction failed in the static block, because the block runs
        // before any caller can reach this method.
        if (ajc$perSingletonInstance == null) {
            // Carries the aspect's fully qualified name and the saved cause, so the original
            // failure stays visible to whoever calls this.
            throw new NoAspectBoundException("com.ellaza.android.mapbarmap.core.util.AnnotationUtilsAspect", initFailureCause);
        }
        // The same object on every call.
        return ajc$perSingletonInstance;
    }

    /**
     * Lets code test for the instance without the exception that aspectOf throws.
     */
    public static boolean hasAspect() {
        // True once the static block has stored the instance, false if construction failed.
        return ajc$perSingletonInstance != null;
    }

    /**
     * Runs before the static initialiser of every type annotated with
     * com.valmetec.android.anno.ModuleRelation. The hand-off below therefore happens before any
     * static code of such a type runs. When several annotated types are initialised, the same
     * instance is handed over again each time.
     */
    @Before("staticinitialization(@com.valmetec.android.anno.ModuleRelation *)")
    public void moduleRelation() {
        // Passes the singleton as the AnnotationUtilsImpl. Its table is already full here:
        // reaching this advice goes through aspectOf, which requires this class's static
        // initialization, and with it the constructor, to have finished.
        AnnotationUtils.setAnnotationUtilsImpl(this);
    }
}
