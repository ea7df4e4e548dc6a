/*
 * Builds the weather page: it looks up weather for a point and fills the current-conditions panel,
 * three future-day columns, life-index ratings, air-quality bars and a horizontal hourly list, and
 * it routes taps to back, refresh, nearby search and city selection. appear() sets the order:
 * findViews binds widgets and click listeners, and loadData sets the search hint and poi, reads
 * the current point and shows its weather. After that, the shortcut category viewer is attached
 * using that poi. The location, cityName and weatherInfo fields carry state between the loaders
 * and showWeather. setHourly reads sunrise and sunset back from the text views that showWeather
 * fills just before calling it.
 */
package com.fenmerex.navi.viewer.map;

import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.page.map.WeatherCitySelectPage;
import com.fenmerex.navi.page.map.WeatherInfoPage;
import com.fenmerex.navi.page.search.SearchMainPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.weather.WeatherInfo;
import com.fenmerex.navi.util.weather.WeatherManager;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.fenmerex.navi.util.weather.model.CarWashIndexTable;
import com.fenmerex.navi.util.weather.model.ClothesIndexTable;
import com.fenmerex.navi.util.weather.model.ComfortIndexTable;
import com.fenmerex.navi.util.table.StatsRecord;
import com.fenmerex.navi.util.table.TextRecord;
import com.fenmerex.navi.util.table.WindDirectionTable;
import com.fenmerex.navi.util.table.WindLevelTable;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.search.ShortcutCategoryViewer;
import com.fenmerex.navi.viewer.widget.WeatherAdapter;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.ViewerInject;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.listener.InjectViewListener;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.controller.CityManager;
import com.ellaza.android.util.LoadingDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 天气信息页面.
 */
public class WeatherInfoViewer extends MapOverlayViewer implements View.OnClickListener, InjectViewListener {
	
	private ViewGroup backLayout;					// 返回按钮
	private Button titleButton;	// 标题按钮
	private Button updateButton;					// 更新按钮
	
	private ImageView currentWeatherIcon;			// 当前天气图标
	private TextView currentTemperatureText;		// 当前实时温度
	private TextView currentCityText;				// 当前城市
	private TextView dayTemperatureText;			// 今日温度范围
	
	private ViewGroup airLayout;					// 空气质量背景
	private TextView airText;						// 空气质量文字
	private TextView aqiText;						// 空气质量指数AQI
	
	private TextView windText;						// 风
	private TextView weatherText;					// 天气
	
	private ImageView weatherIconAfter1;			// 将来天气图标1
	private ImageView weatherIconAfter2;			// 将来天气图标2
	private ImageView weatherIconAfter3;			// 将来天气图标3
	
	private TextView weatherAfter1Text;				// 将来天气状况1
	private TextView weatherAfter2Text;				// 将来天气状况2
	private TextView weatherAfter3Text;				// 将来天气状况3
	
	private TextView temperatureAfter1Text;			// 将来温度1
	private TextView temperatureAfter2Text;			// 将来温度2
	private TextView temperatureAfter3Text;			// 将来温度3
	
	private TextView windAfter1Text;				// 将来风向1
	private TextView windAfter2Text;				// 将来风向2
	private TextView windAfter3Text;				// 将来风向3
	
	private TextView dateAfter1Text;				// 将来日期1
	private TextView dateAfter2Text;				// 将来日期2
	private TextView dateAfter3Text;				// 将来日期3
	
	private TextView weekAfter1Text;				// 将来星期1
	private TextView weekAfter2Text;				// 将来星期2
	private TextView weekAfter3Text;				// 将来星期3
	
	private ViewGroup hourlyLayout;					// 24小时天气区域
	private RecyclerView hourlyList; //24小时天气列表
	private WeatherAdapter hourlyAdapter; //24小时天气适配器
	private TextView airQualityText;				// 空气质量
	private ProgressBar pm10Progress;				// PM10的ProgressBar
	private ProgressBar pm25Progress;				// PM2.5的ProgressBar
	private RatingBar carRating;					// 洗车指数
	private RatingBar travelRating;					// 旅游指数
	private RatingBar clothesRating;				// 穿衣指数
	private RatingBar comfortRating;				// 舒适指数
	private TextView sunriseText;					// 日出时间
	private TextView sunsetText;					// 日落时间
	private ViewGroup citySelectLayout;				// 城市选择按钮
	private TextView updateText;					// 更新时间
	private TextView pm10Text;						// PM10值
	private TextView pm25Text;						// PM2.5值
	
	@ViewerInject
	ShortcutCategoryViewer shortcutViewer;          // 快捷分类浮层
	
	/**
	 * Created lazily by the aspect on the first injectView or injectViewToSubViewer call, then
	 * reused by both.
	 */
	private InjectViewListener listener;
	
	/**
	 * Overwritten by loadData with the current point and set by setLocation; loadWeatherByLocation
	 * does nothing while it is null.
	 */
	private Point location;					// 当前地点
	private Poi poi;						// 当前定位点对应的poi
	/**
	 * -1 is the value loadWeatherByIndex ignores as no selection.
	 */
	private int selectedIndex = -1;			// 当前选中的城市index
	/**
	 * An empty string makes showWeather fall back to weatherInfo.windDirection for the displayed
	 * city.
	 */
	private String cityName = "";			// 当前选中的城市名称
	private WeatherInfo weatherInfo;		// 保存的天气信息
	
	
	@Override
	public PageData getPageData() {
		return getWeatherPageData();
	}

	@Override
	protected void setMyViewerParam() {
		// With route highlighting on, the same layout is also registered as the landscape content
		// view and layoutCount is 2; otherwise only one layout is given.
		if(NaviStateManager.getInstance().isHighlightRoute()){
			myViewerParam.value = R.layout.fdnavi_fdmap_weather_info;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdmap_weather_info;
			myViewerParam.layoutCount = 2;
		}else{
			myViewerParam.value = R.layout.fdnavi_fdmap_weather_info;
			myViewerParam.layoutCount = 1;
		}
	}
	@Override
	public void appear() {
		// setupViews must run before showShortcutViewer, because loadData sets the poi that is
		// passed to the shortcut viewer.
		if (isViewChange()) {
			setupViews();
		}
		if (isViewChange()) {
			showShortcutViewer();
		}
	}
	
	private void setupViews() {
		// Views must be bound before loadData, since initSearchHint writes titleButton and
		// showWeather writes every panel widget.
		findViews();
		loadData();
	}
	
	
	private void findViews() {
		View contentView = getContentView();
		
		backLayout = (ViewGroup)contentView.findViewById(R.id.btn_back);
		titleButton = (Button)contentView.findViewById(R.id.btn_title);
		updateButton = (Button)contentView.findViewById(R.id.btn_update);
		
		currentWeatherIcon = (ImageView)contentView.findViewById(R.id.img_current_weather);
		currentTemperatureText = (TextView)contentView.findViewById(R.id.txt_current_temperature);
		currentCityText = (TextView)contentView.findViewById(R.id.txt_current_city);
		dayTemperatureText = (TextView)contentView.findViewById(R.id.txt_current_temperature_day);
		
		airLayout = (ViewGroup)contentView.findViewById(R.id.ll_air);
		airText = (TextView)contentView.findViewById(R.id.txt_air);
		aqiText = (TextView)contentView.findViewById(R.id.txt_AQI);
		
		windText = (TextView)contentView.findViewById(R.id.txt_wind);
		weatherText = (TextView)contentView.findViewById(R.id.txt_weather);
		
		weatherIconAfter1 = (ImageView)contentView.findViewById(R.id.img_weather_after1);
		weatherIconAfter2 = (ImageView)contentView.findViewById(R.id.img_weather_after2);
		weatherIconAfter3 = (ImageView)contentView.findViewById(R.id.img_weather_after3);
		
		weatherAfter1Text = (TextView)contentView.findViewById(R.id.txt_weather_after1);
		weatherAfter2Text = (TextView)contentView.findViewById(R.id.txt_weather_after2);
		weatherAfter3Text = (TextView)contentView.findViewById(R.id.txt_weather_after3);
		
		temperatureAfter1Text = (TextView)contentView.findViewById(R.id.txt_temperature_after1);
		temperatureAfter2Text = (TextView)contentView.findViewById(R.id.txt_temperature_after2);
		temperatureAfter3Text = (TextView)contentView.findViewById(R.id.txt_temperature_after3);
		
		windAfter1Text = (TextView)contentView.findViewById(R.id.txt_wind_after1);
		windAfter2Text = (TextView)contentView.findViewById(R.id.txt_wind_after2);
		windAfter3Text = (TextView)contentView.findViewById(R.id.txt_wind_after3);
		
		dateAfter1Text = (TextView)contentView.findViewById(R.id.txt_date_after1);
		dateAfter2Text = (TextView)contentView.findViewById(R.id.txt_date_after2);
		dateAfter3Text = (TextView)contentView.findViewById(R.id.txt_date_after3);
		
		weekAfter1Text = (TextView)contentView.findViewById(R.id.txt_week_after1);
		weekAfter2Text = (TextView)contentView.findViewById(R.id.txt_week_after2);
		weekAfter3Text = (TextView)contentView.findViewById(R.id.txt_week_after3);
		
		hourlyLayout = (ViewGroup)contentView.findViewById(R.id.ll_weather_24h);
		hourlyList = (RecyclerView)contentView.findViewById(R.id.rv_list_24h);
		airQualityText = (TextView)contentView.findViewById(R.id.txt_weather_air_quality);
		pm10Progress = (ProgressBar)contentView.findViewById(R.id.progress_pm10);
		pm25Progress = (ProgressBar)contentView.findViewById(R.id.progress_pm25);
		carRating = (RatingBar)contentView.findViewById(R.id.ratingBar_car);
		travelRating = (RatingBar)contentView.findViewById(R.id.ratingBar_travel);
		clothesRating = (RatingBar)contentView.findViewById(R.id.ratingBar_clothes);
		comfortRating = (RatingBar)contentView.findViewById(R.id.ratingBar_comfort);
		sunriseText = (TextView)contentView.findViewById(R.id.txt_sun_rise);
		sunsetText = (TextView)contentView.findViewById(R.id.txt_sun_set);
		citySelectLayout = (ViewGroup)contentView.findViewById(R.id.btn_city_select);
		updateText = (TextView)contentView.findViewById(R.id.txt_update);
		pm10Text = (TextView)contentView.findViewById(R.id.txt_pm10);
		pm25Text = (TextView)contentView.findViewById(R.id.txt_pm25);
		
		// Only these four widgets take clicks, and onClick dispatches on their ids.
		backLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		titleButton.setOnClickListener(this);
		citySelectLayout.setOnClickListener(this);
	}
	
	private void loadData() {
		initSearchHint();
		
		// Replaces any point given earlier through setLocation each time the views are set up.
		location = LocationController.getInstance().getCurrentPoint();
		loadWeatherByLocation();
	}

	public WeatherInfoViewer() {
		// Hands the aspect the static initialization join point, so it can create the shortcut
		// viewer if absent and register this viewer for weather events.
		WeatherInfoViewerAspect.getInstance().registerMonitor(Factory.makeJP(initJoinPoint, this, this));
	}

	@Override
	public void injectViewToSubViewer() {
		// Built once and shared with injectView, so both calls go through the same listener.
		if (listener == null) {
			listener = WeatherInfoViewerAspect.getInstance().createViewListener(this);
		}
		listener.injectViewToSubViewer();
	}
	
	@Override
	public void injectView() {
		if (listener == null) {
			listener = WeatherInfoViewerAspect.getInstance().createViewListener(this);
		}
		listener.injectView();
	}
	
	private void initSearchHint() {
		// A poi passed in through page data wins, and the current location's poi is used only when
		// it is absent. The hint shows that poi's name and later becomes the search keyword in
		// openSearch.
		poi = getWeatherPageData().getPoiReturn();
		if (poi == null) {
			poi = LocationController.getInstance().getCurrentPoi();
		}
		String hintText = String.format(GlobalUtil.getResources().getString(R.string.fdnavi_search_nearby_hint), poi.getName());
		titleButton.setText(hintText);
	}
	
	public void setLocation(Point location) {
		this.location = location;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getCityName() {
		return this.cityName;
	}
	
	/**
	 * Reloads for the stored location; the aspect registers a receiver for this same event id that
	 * calls this method.
	 */
	@Monitor(100050)
	public void onWeatherEvent() {
		loadWeatherByLocation();
	}
	
	public void loadWeatherByLocation() {
		// When the location is null or no weather is found, nothing is shown and the loading
		// dialog stays up, because only showWeather dismisses it.
		if (location != null) {
			weatherInfo = WeatherManager2.getInstance().getWeatherAt(location);
			if (weatherInfo != null) {
				showWeather(weatherInfo);
			}
		}
	}
	
	public void loadWeatherByIndex(int index) {
		// Any code other than -1 is looked up and shown even if the lookup returns null, in which
		// case showWeather only dismisses the loading dialog.
		if (index == -1) return;
        weatherInfo = WeatherManager2.getInstance().getWeatherByCode(index);
        showWeather(weatherInfo);
	}
	
	/**
	 * 根据WeatherInfo更新天气信息
	 * @param weatherInfo
	 */
	public void showWeather(WeatherInfo weatherInfo) {
		// Runs before the null check, so a null weatherInfo still closes the loading dialog.
		LoadingDialogs.dismiss();
		
		if (weatherInfo != null){
			// The large temperature shows weatherInfo.humidity followed by a degree sign.
			currentTemperatureText.setText(weatherInfo.humidity + "°");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
			SimpleDateFormat formatMinute = new SimpleDateFormat("yyyyMMdd HH:mm");
			SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			// The night window runs from today's yyyyMMdd plus the sunset HH:mm to getDateCode(1)
			// plus the sunrise HH:mm, both parsed with formatMinute.
			String currentTimeToMinute = formatDay.format(curDate) + " " + weatherInfo.sunset;
			String startTimeToMinute = WeatherManager.getInstance().getDateCode(1) + " " + weatherInfo.sunrise;
			Date startTime = null,currentTime = null,endTime = null;
			try {
                // The timestamp comes from weatherInfo.windPower with every "T" removed, parsed as
                // yyyy-MM-ddHH:mm:ss. A failed parse is only printed; the remaining parses in the
                // block are skipped, and the resulting nulls lead to the day icon.
                currentTime = format.parse(weatherInfo.windPower.replace("T", ""));
                endTime = formatMinute.parse(startTimeToMinute);
				startTime = formatMinute.parse(currentTimeToMinute);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (currentTime != null && endTime != null && startTime != null){
				// Both bounds are exclusive. Example: with sunset 18:30 and sunrise 06:00, a
				// timestamp of 22:00 picks the night icon, while exactly 18:30 or 06:00 picks the
				// day icon.
				if( (currentTime.getTime() < endTime.getTime() && currentTime.getTime() > startTime.getTime())){
					currentWeatherIcon.setBackgroundResource(WeatherManager.getInstance().getNightIcon(weatherInfo.weatherCode));
				}else{
					currentWeatherIcon.setBackgroundResource(WeatherManager.getInstance().getCurrentIcon(weatherInfo.weatherCode));
				}
			} else {
				currentWeatherIcon.setBackgroundResource(WeatherManager.getInstance().getCurrentIcon(weatherInfo.weatherCode));
			}
			Log.e("min", "getCity:"+ getCityName());
			// This AQI value drives the number, label and background here, and again in the
			// air-quality section further down.
			int index = weatherInfo.aqiInfo.aqi;
			aqiText.setText(index + "");
			airText.setText(WeatherManager.getInstance().getAirQualityText(index));
			airLayout.setBackgroundResource(WeatherManager.getInstance().getAirQualityIcon(index));
			
			weatherText.setText(WeatherManager.getInstance().getWeatherText(weatherInfo.weatherCode));
			
			// The wind text joins the direction name looked up from pressure with the level name
			// looked up from visibility.
			String wind = WindDirectionTable.getWindDirectionName(weatherInfo.pressure)
					+ WindLevelTable.getWindLevelName(weatherInfo.visibility);
			windText.setText(wind);
			
			// 温度范围，后半部分着色显示
			String low = weatherInfo.maxTemp + "°";
			SpannableString tempLowBuffer = new SpannableString(low);
			// The range reads minTemp, then " / ", then maxTemp in color LC5; this same span
			// object is reused for the three future columns.
			ForegroundColorSpan colorLow = new ForegroundColorSpan(MainActivity.getInstance().getResources().getColor(R.color.fdnavi_LC5));
			tempLowBuffer.setSpan(colorLow, 0, low.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			dayTemperatureText.setText(weatherInfo.minTemp + " / ");
			dayTemperatureText.append(tempLowBuffer);

			StatsRecord[] dailyWeathers = weatherInfo.hourly;
			// Entries 1 to 3 fill the future columns and entry 0 is not read; with fewer than four
			// entries those columns keep whatever they showed before.
			if(dailyWeathers.length >= 4) {
				// 明天天气
				weatherIconAfter1.setBackgroundResource(WeatherManager.getInstance().getCurrentIcon(dailyWeathers[1].type));
				// 后天天气
				weatherIconAfter2.setBackgroundResource(WeatherManager.getInstance().getCurrentIcon(dailyWeathers[2].type));
				// 大后天天气
				weatherIconAfter3.setBackgroundResource(WeatherManager.getInstance().getCurrentIcon(dailyWeathers[3].type));
				
				// 明天天气状况
				weatherAfter1Text.setText(WeatherManager.getInstance().getWeatherText(dailyWeathers[1].type));
				// 后天天气状况
				weatherAfter2Text.setText(WeatherManager.getInstance().getWeatherText(dailyWeathers[2].type));
				// 大后天天气状况
				weatherAfter3Text.setText(WeatherManager.getInstance().getWeatherText(dailyWeathers[3].type));
				
				// 明天温度
				String textLow1 = dailyWeathers[1].count + "°";
				// Each future range shows mode, a slash, then count with a degree sign in the
				// shared highlight color.
				SpannableString tempLow1 = new SpannableString(textLow1);
				tempLow1.setSpan(colorLow, 0, textLow1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				temperatureAfter1Text.setText(dailyWeathers[1].mode + " / ");
				temperatureAfter1Text.append(tempLow1);
				
				// 后天温度
				String textLow2 = dailyWeathers[2].count + "°";
				SpannableString tempLow2 = new SpannableString(textLow2);
				tempLow2.setSpan(colorLow, 0, textLow2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				temperatureAfter2Text.setText(dailyWeathers[2].mode + " / ");
				temperatureAfter2Text.append(tempLow2);
				
				// 大后天温度
				String textLow3 = dailyWeathers[3].count + "°";
				SpannableString tempLow3 = new SpannableString(textLow3);
				tempLow3.setSpan(colorLow, 0, textLow3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				temperatureAfter3Text.setText(dailyWeathers[3].mode + " / ");
				temperatureAfter3Text.append(tempLow3);
				
				// 明天风向
				windAfter1Text.setText(WindDirectionTable.getWindDirectionName(dailyWeathers[1].flags)
						+ WindLevelTable.getWindLevelName(dailyWeathers[1].speed));
				
				// 后天风向
				windAfter2Text.setText(WindDirectionTable.getWindDirectionName(dailyWeathers[2].flags)
						+ WindLevelTable.getWindLevelName(dailyWeathers[2].speed));
				
				// 大后天风向
				windAfter3Text.setText(WindDirectionTable.getWindDirectionName(dailyWeathers[3].flags)
						+ WindLevelTable.getWindLevelName(dailyWeathers[3].speed));
				
				// 明天日期
				dateAfter1Text.setText(WeatherManager.getInstance().getDateText(1));
				// 后天日期
				dateAfter2Text.setText(WeatherManager.getInstance().getDateText(2));
				// 大后天日期
				dateAfter3Text.setText(WeatherManager.getInstance().getDateText(3));
				
				// 明天星期
				weekAfter1Text.setText(WeatherManager.getInstance().getWeekdayText(1));
				// 后天星期
				weekAfter2Text.setText(WeatherManager.getInstance().getWeekdayText(2));
				// 大后天星期
				weekAfter3Text.setText(WeatherManager.getInstance().getWeekdayText(3));
			}
			
			// 设置生活指数
			float carDegree = CarWashIndexTable.toRating(weatherInfo.indexInfo.carWash);
			carRating.setRating(carDegree);
			// Travel takes the raw index value, while car wash, clothes and comfort are first
			// converted through their tables.
			float travelDegree = weatherInfo.indexInfo.travel;
			travelRating.setRating(travelDegree);
			float clothesDegree = ClothesIndexTable.toRating(weatherInfo.indexInfo.clothes);
			clothesRating.setRating(clothesDegree);
			float comfortDegree = ComfortIndexTable.toRating(weatherInfo.indexInfo.comfort);
			comfortRating.setRating(comfortDegree);
			
			airQualityText.setText(WeatherManager.getInstance().getAirQualityText(index));
			airQualityText.setBackgroundResource(WeatherManager.getInstance().getAirQualityIcon(index));
			int pm10 = weatherInfo.aqiInfo.pm10;
			int pm25 = weatherInfo.aqiInfo.pm25;
			// Progress is the value divided by 3 with integer division: a pm10 of 150 gives 50 and
			// 2 gives 0. The exact values go to the text views below.
			pm10Progress.setProgress(pm10 / 3);
			pm25Progress.setProgress(pm25 / 3);
			pm10Text.setText(pm10 + "");
			pm25Text.setText(pm25 + "");
			
			sunriseText.setText(weatherInfo.sunrise);
			sunsetText.setText(weatherInfo.sunset);
			// This local shadows the field; an empty field falls back to weatherInfo.windDirection
			// before CityManager formats the name.
			String cityName = getCityName().equals("") ? weatherInfo.windDirection : getCityName();
			currentCityText.setText(CityManager.getInstance().formatCityName(cityName));
			// The update label uses the device clock at display time, not any time from
			// weatherInfo.
			updateText.setText(formatTime.format(curDate) + "更新");
			
			// Must run after sunrise and sunset are set, because setHourly reads them back from
			// those text views.
			setHourly(weatherInfo.daily);// 更新小时天气
		}
	}
	
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			PageManager.back();
		} else if (id == R.id.btn_update) {
            refreshWeather();
		} else if (id == R.id.btn_title) {
			openSearch();
		} else if (id == R.id.btn_city_select) {
			openCitySelect();
		}
	}
	
	private void openCitySelect() {
		WeatherCitySelectPage cityPage = new WeatherCitySelectPage();
		// The city shown on screen seeds the selection page, which is opened for a result with
		// request code 1.
		cityPage.getPageData().city = currentCityText.getText().toString();
		PageManager.goForResult(cityPage, 1);
	}
	
	private void openSearch() {
		SearchMainPage page = new SearchMainPage();
		// Nearby search uses the hint text from initSearchHint as its keyword and the same poi as
		// its reference point.
		page.getPageData().setKeyword(this.titleButton.getText().toString());
		page.getPageData().setNearby(true);
		page.getPageData().setPoiReturn(poi);
		PageManager.go(page);
	}


	/**
	 * 刷新天气信息
	 */
	private void refreshWeather() {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
		// The time label changes at once. The request is for the current point, not the stored
		// location, and this method does not redraw the panels itself.
		updateText.setText(formatTime.format(curDate) + "更新");// 更新的时间

		WeatherManager2.getInstance().requestWeather(LocationController.getInstance().getCurrentPoint());
	}
	
	/**
	 * 设置小时天气信息
	 * @param hourlyWeathers 天气信息集合
	 */
	private void setHourly(TextRecord[] hourlyWeathers) {
		// 设置每小时天气
		if(hourlyWeathers == null) {
			// A null array hides the whole hourly area and leaves the previous adapter in place.
			hourlyLayout.setVisibility(View.GONE);
			return;
		}
		hourlyLayout.setVisibility(View.VISIBLE);
		Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatHour = new SimpleDateFormat("yyyyMMddHH");
        // Hour key in yyyyMMddHH, compared with each record's text.
        String currentTime = formatHour.format(curDate);
        List<TextRecord>hourlyWeathers2 = new ArrayList<TextRecord>();
        boolean has = false;
        // Copies records from the first one whose text matches the current hour through to the
        // end; earlier hours are dropped, and if none matches the list stays empty.
        for (int i = 0; i < hourlyWeathers.length; i++) {
            if(currentTime.equals(hourlyWeathers[i].text))
                has = true;
            if (has)
                hourlyWeathers2.add(hourlyWeathers[i]);
        }
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// The adapter's bounds mirror showWeather's night window: today plus the displayed sunset,
		// and getDateCode(1) plus the displayed sunrise.
		String endTimeToMinute = format.format(curDate)+ " " +sunsetText.getText().toString() ;
		String startTimeToMinute = WeatherManager.getInstance().getDateCode(1) + " " + sunriseText.getText().toString();
		// A new adapter and a new horizontal layout manager are set on every call.
		hourlyAdapter = new WeatherAdapter(hourlyWeathers2);
		hourlyAdapter.setEndTime(endTimeToMinute);
		hourlyAdapter.setStartTime(startTimeToMinute);
		hourlyList.setAdapter(hourlyAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GlobalUtil.getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hourlyList.setLayoutManager(linearLayoutManager);
	}
	
	private void showShortcutViewer() {
        // The shortcut viewer is created only on first initialization and reused on later
        // appearances.
        if (isInitViewer()) {
            shortcutViewer.useByCreate(this, null);
        }
        LinearLayout container = (LinearLayout) getContentView().findViewById(R.id.ll_shortcutCategory);
        View shortcutContent = shortcutViewer.getContentView();
        // A view can have only one parent, so it is detached from any earlier container before
        // being added here.
        if (shortcutContent.getParent() != null) {
            ((ViewGroup) shortcutContent.getParent()).removeView(shortcutContent);
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(shortcutContent, new LinearLayout.LayoutParams(-1, -2));
	    // Uses the poi set by initSearchHint, which is why setupViews has to run first.
	    shortcutViewer.setCurrentPoi(poi);
	    shortcutViewer.refresh();
	}

    /**
     * 获取当前页面的附加信息
     */
    public WeatherInfoPage.WeatherInfoPageData getWeatherPageData() {
        // Throws ClassCastException if the page data is of another type.
        return (WeatherInfoPage.WeatherInfoPageData) super.getPageData();
    }

    /**
     * Built once when the class loads, before any constructor runs, and shared by every instance.
     */
    private static final JoinPoint.StaticPart initJoinPoint;

    static {
        // The constructor hands this join point to the aspect when a viewer is created.
        Factory factory = new Factory("WeatherInfoViewer.java", WeatherInfoViewer.class);
        // Describes the initialization join point of this class's constructor, matching the
        // pointcut on the aspect's registerMonitor.
        initJoinPoint = factory.makeSJP("initialization", factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.WeatherInfoViewer", "", "", ""), 59);
    }
}
