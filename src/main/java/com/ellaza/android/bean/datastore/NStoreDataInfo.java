/*
 * Holds one store item's data as a mutable bean that callers fill through setters and read through
 * getters, with no checks or derived values. Most fields keep their Java defaults (null, 0 or 0.0)
 * until set. The exceptions are `_continue_pay`, which starts as an empty list, and `conPayIndex`,
 * which starts at -1. `toString` collects the fields into one readable line for logging or
 * debugging.
 */
package com.ellaza.android.bean.datastore;

import java.util.LinkedList;
import java.util.List;

public class NStoreDataInfo implements Cloneable {

    private String _name;
    private int _style;
    private NDiscount _discount;
    private String _create_time;
    private String _update_time;
    private String _display;
    private int _type;
    private String _include_id;
    /**
     * Starts as an empty `LinkedList`, so `get_continue_pay` returns a non-null list until
     * `set_continue_pay` replaces it.
     */
    private List<NStoreContinuePay> _continue_pay = new LinkedList<>();
    /**
     * Defaults to -1 until `setConPayIndex` is called. The class never uses it as an index into
     * `_continue_pay`, so no range is checked here.
     */
    private int conPayIndex = -1;

    public int getConPayIndex() {
        return conPayIndex;
    }

    public void setConPayIndex(int conPayIndex) {
        this.conPayIndex = conPayIndex;
    }

    /**
     * These accessors appear above the `_list_sort` declaration. Java allows this because methods
     * can refer to fields declared later in the class.
     */
    public int get_list_sort() {
        return _list_sort;
    }

    public void set_list_sort(int _list_sort) {
        this._list_sort = _list_sort;
    }

    private String _id;
    private String _coin_num;
    private String _photo_url;
    private String _timelong_limit;
    private String _desc;
    /**
     * Kept as a `double`, unlike the count-like fields such as `_coin_num` and `_buy_count`, which
     * are stored as strings.
     */
    private double _price;
    private int _money_type;
    private String _background_url;
    private String _data_id;
    private String _buy_count;
    private int _list_sort;
    private int _status;
    private String _version_flag;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public int get_style() {
        return _style;
    }

    public void set_style(int _style) {
        this._style = _style;
    }

    public NDiscount get_discount() {
        return _discount;
    }

    public void set_discount(NDiscount _discount) {
        this._discount = _discount;
    }

    public String get_create_time() {
        return _create_time;
    }

    public void set_create_time(String _create_time) {
        this._create_time = _create_time;
    }

    public String get_update_time() {
        return _update_time;
    }

    public void set_update_time(String _update_time) {
        this._update_time = _update_time;
    }

    public String get_display() {
        return _display;
    }

    public void set_display(String _display) {
        this._display = _display;
    }

    public int get_type() {
        return _type;
    }

    public void set_type(int _type) {
        this._type = _type;
    }

    public String get_include_id() {
        return _include_id;
    }

    public void set_include_id(String _include_id) {
        this._include_id = _include_id;
    }

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it show up in this
     * object and in `toString`.
     */
    public List<NStoreContinuePay> get_continue_pay() {
        return _continue_pay;
    }

    /**
     * Stores the given reference as is. Passing null makes `get_continue_pay` return null and
     * `toString` print "null" for this field.
     */
    public void set_continue_pay(List<NStoreContinuePay> _continue_pay) {
        this._continue_pay = _continue_pay;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_coin_num() {
        return _coin_num;
    }

    public void set_coin_num(String _coin_num) {
        this._coin_num = _coin_num;
    }

    public String get_photo_url() {
        return _photo_url;
    }

    public void set_photo_url(String _photo_url) {
        this._photo_url = _photo_url;
    }

    public String get_timelong_limit() {
        return _timelong_limit;
    }

    public void set_timelong_limit(String _timelong_limit) {
        this._timelong_limit = _timelong_limit;
    }

    public String get_desc() {
        return _desc;
    }

    public void set_desc(String _desc) {
        this._desc = _desc;
    }

    public double get_price() {
        return _price;
    }

    public void set_price(double _price) {
        this._price = _price;
    }

    public int get_money_type() {
        return _money_type;
    }

    public void set_money_type(int _money_type) {
        this._money_type = _money_type;
    }

    public String get_background_url() {
        return _background_url;
    }

    public void set_background_url(String _background_url) {
        this._background_url = _background_url;
    }

    public String get_data_id() {
        return _data_id;
    }

    public void set_data_id(String _data_id) {
        this._data_id = _data_id;
    }

    public String get_buy_count() {
        return _buy_count;
    }

    public void set_buy_count(String _buy_count) {
        this._buy_count = _buy_count;
    }

    public int get_status() {
        return _status;
    }

    /**
     * The parameter is named `status`, but the value is written to `_status`.
     */
    public void set_status(int status) {
        this._status = status;
    }

    /**
     * The class declares no setter for `_version_flag`, so no method here changes it from its
     * default of null. `toString` does not include it.
     */
    public String get_version_flag() {
        return _version_flag;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration-like order. String fields are wrapped in single
        // quotes, and `_discount` and `_continue_pay` rely on their own `toString`. Null values
        // print as "null", and `_status` appears under the label "status".
        return "NStoreDataInfo{" +
                "_name='" + _name + '\'' +
                ", _style=" + _style +
                ", _discount=" + _discount +
                ", _create_time='" + _create_time + '\'' +
                ", _update_time='" + _update_time + '\'' +
                ", _display='" + _display + '\'' +
                ", _type=" + _type +
                ", _include_id='" + _include_id + '\'' +
                ", _continue_pay=" + _continue_pay +
                ", conPayIndex=" + conPayIndex +
                ", _id='" + _id + '\'' +
                ", _coin_num='" + _coin_num + '\'' +
                ", _photo_url='" + _photo_url + '\'' +
                ", _timelong_limit='" + _timelong_limit + '\'' +
                ", _desc='" + _desc + '\'' +
                ", _price=" + _price +
                ", _money_type=" + _money_type +
                ", _background_url='" + _background_url + '\'' +
                ", _data_id='" + _data_id + '\'' +
                ", _buy_count='" + _buy_count + '\'' +
                ", _list_sort=" + _list_sort +
                ", status=" + _status +
                ", mOrderItem=" +
                '}';
    }

}
