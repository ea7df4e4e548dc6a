/*
 * Lazily created singleton that holds the WeightConfig from WeightConfigUtil and answers limit
 * queries: weight by axle, over-length, over-width and over-height checks on entered strings, and
 * display text for each limit. refreshPolicy starts the policy fetch, whose callback may rewrite
 * the file and call reloadConfig.
 */
package com.fenmerex.navi.util.weight;

public class WeightManager {

    static WeightManager instance;

    public static WeightManager getInstance() {
        if (instance == null) {
            instance = new WeightManager();
        }
        return instance;
    }

    WeightManager() {

    }

    /**
     * The initializer runs during construction, so the first getInstance call reads the config
     * file.
     */
    private WeightConfig config = WeightConfigUtil.loadWeightParams();

    public String getVersion() {
        return config.version;
    }

    public void reloadConfig() {
        config = WeightConfigUtil.loadWeightParams();
    }

    /**
     * Returns the limit of the first entry whose axle number matches, or -1 when there is none or
     * no params at all.
     */
    public int getWeightLimit(int axle) {
        if (config == null || config.params == null) return -1;
        for (int i = 0; i < config.params.length; i++) {
            if (axle == config.params[i][0])
                return config.params[i][1];
        }
        return -1;
    }

    public boolean isOverLength(String length) {
        // Empty input or an unset zero limit means not over; a non-numeric string makes
        // Double.valueOf throw NumberFormatException.
        if (length.equals(""))
            return false;

        if (config.length == 0)
            return false;

        Double num = Double.valueOf(length);
        return num > config.length;
    }

    public String getHeightText() {
        // Drops the fraction for whole values: 4.0 gives "4", 4.2 gives "4.2".
        int whole = (int) config.height;
        if (whole == config.height)
            return "" + whole;
        return "" + config.height;
    }

    public String getWidthText() {
        int whole = (int) config.width;
        if (whole == config.width)
            return "" + whole;
        return "" + config.width;
    }

    public String getLengthText() {
        int whole = (int) config.length;
        if (whole == config.length)
            return "" + whole;
        return "" + config.length;
    }

    public boolean isOverWidth(String width) {
        if (width.equals(""))
            return false;

        if (config.width == 0)
            return false;

        Double num = Double.valueOf(width);
        return num > config.width;
    }

    public boolean isOverHeight(String height) {
        if (height.equals(""))
            return false;

        if (config.height == 0)
            return false;

        Double num = Double.valueOf(height);
        return num > config.height;
    }

    /**
     * 该轴重是否跟系统内置的不一样
     */
    public boolean isWeightChanged(int axle) {
        if (config == null || config.params == null) return false;
        // Re-reads the asset on every call. An axle in the current config but missing from the
        // built-in one counts as changed; an axle absent from the current config counts as
        // unchanged.
        WeightConfig systemConfig = WeightConfigUtil.loadWeightParamsFromAssets();
        for (int i = 0; i < config.params.length; i++) {
            if (axle == config.params[i][0]) {
                for (int j = 0; j < systemConfig.params.length; j++) {
                    if (axle == systemConfig.params[j][0])
                        return config.params[i][1] != systemConfig.params[j][1];
                }
                return true;
            }
        }
        return false;
    }

    public void refreshPolicy() {
        WeightConfigUtil.updateWeightPolicy();
    }
}
