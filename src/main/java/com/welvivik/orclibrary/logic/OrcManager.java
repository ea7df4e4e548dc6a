/*
 * Launches a camera screen for a chosen document type, sends the captured image to one of two
 * recognition server clients, and turns the reply text into a typed result bean. Each instance
 * fixes its document type at construction, and its constructor builds only one client: the first
 * builds the YT client and leaves the server type at 0, the second builds the Hw client and stores
 * the given server type. startRecognition picks the client and request from the server type and
 * document type. analysisContent reads the YT item-list reply shape, while analysisContentByHw
 * maps a whole reply onto an Hw bean.
 */
package com.welvivik.orclibrary.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welvivik.orclibrary.bean.CarInvoiceBean;
import com.welvivik.orclibrary.bean.CarNumberBean;
import com.welvivik.orclibrary.bean.CardOrcResultBean;
import com.welvivik.orclibrary.bean.DrivingLicenseBean;
import com.welvivik.orclibrary.bean.IDCardBean;
import com.welvivik.orclibrary.bean.InvoiceBean;
import com.welvivik.orclibrary.bean.VehicleLicenseBean;
import com.welvivik.orclibrary.bean.VinBean;
import com.welvivik.orclibrary.bean.hw.HwDriverLicenseBean;
import com.welvivik.orclibrary.bean.hw.HwIDCardBean;
import com.welvivik.orclibrary.bean.hw.HwMvsInvoiceBean;
import com.welvivik.orclibrary.bean.hw.HwVatInvoiceBean;
import com.welvivik.orclibrary.bean.hw.HwVehicleLicenseBean;
import com.welvivik.orclibrary.common.ORCType;
import com.welvivik.orclibrary.common.YTServerAPI;
import com.welvivik.orclibrary.common.hw.HwServerAPI;
import com.welvivik.orclibrary.ui.CardVideoActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one document type and one server client per instance, so a caller needs a separate
 * instance for each kind of document it recognises.
 */
public class OrcManager {

    //身份证正面
    private static final int TYPE_IDCARD_FRONT = 0;
    //身份证反面
    private static final int TYPE_IDCARD_BACK = 1;
    //行驶证主页，即车辆信息
    private static final int TYPE_DRIVERLICEENSE_VEHICLE = 0;
    /**
     * Passed as the type argument for a driving licence main page; its value 1 matches
     * TYPE_IDCARD_BACK, but each constant goes only to its own request method.
     */
    private static final int TYPE_DRIVERLICEENSE_DRIVING = 1;
    //行驶证副页面，车辆信息
    private static final int TYPE_DRIVERLICEENSE_VEHICLE_VICE = 2;

    /**
     * Set only by the YT constructor; stays null on instances built with the Hw constructor.
     */
    private YTServerAPI mServer;
    /**
     * Set only by the Hw constructor; stays null on instances built with the YT constructor.
     */
    private HwServerAPI hwServer;

    private ORCType orcType;
    /**
     * 0 routes startRecognition to mServer and 1 to hwServer; any other value makes
     * startRecognition send nothing.
     */
    private int serverType;

    /**
     * serverType keeps its default of 0 here, so startRecognition always goes down the YT branch
     * that uses the client built on the next lines.
     */
    public OrcManager(ORCType orcType, YTServerAPI.OnRequestListener listener, Context context) {
        this.orcType = orcType;
        mServer = new YTServerAPI(context);
        mServer.setRequestListener(listener);
    }

    /**
     * hwServer is only used when serverType is 1, so this constructor should be given 1 for its
     * client to take part.
     */
    public OrcManager(ORCType orcType, HwServerAPI.OnHwRequestListener listener, Context context, int serverType) {
        this.orcType = orcType;
        this.serverType = serverType;
        hwServer = new HwServerAPI(context);
        hwServer.setOnHwRequestListener(listener);
    }

    /**
     * Starts the capture screen for a result; the ORCType travels under "KEY_TYPE", and the reply
     * reaches the calling activity's onActivityResult with the same requestCode. No "SERVER_TYPE"
     * extra is added, so the screen sees whatever default it reads for that key.
     */
    public static void openOrc(Activity activity, ORCType orcType, int requestCode) {
        Intent intent = new Intent(activity, CardVideoActivity.class);
        intent.putExtra("KEY_TYPE", orcType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the overload above, but also passes the server type under "SERVER_TYPE" so the
     * capture screen knows which back end to use.
     */
    public static void openOrc(Activity activity, ORCType orcType, int requestCode, int serverType) {
        Intent intent = new Intent(activity, CardVideoActivity.class);
        intent.putExtra("KEY_TYPE", orcType);
        intent.putExtra("SERVER_TYPE", serverType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Sends one recognition request chosen by serverType and orcType, and returns nothing itself.
     * Document types with no case in the active branch send no request and raise no error; for
     * example CAR_NUMBER with serverType 1 does nothing. Exceptions from the clients are passed
     * straight to the caller.
     */
    public void startRecognition(Bitmap bitmap, String fileUri) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {

        // The YT branch sends the in-memory bitmap for every type except ID_CARD, which sends the
        // file path instead.
        if (serverType == 0) {//YT server
            switch (orcType) {
                case VEHICLE_LICENSE:
                    // Vehicle and driving licences share one client call and are told apart only
                    // by the type constant, 0 or 1.
                    mServer.driverLicenseOcr(bitmap, TYPE_DRIVERLICEENSE_VEHICLE);
                    break;
                case DRIVING_LICENSE:
                    mServer.driverLicenseOcr(bitmap, TYPE_DRIVERLICEENSE_DRIVING);
                    break;
                case VIN:
                    mServer.vinOcr(bitmap);
                    break;
                case CAR_NUMBER:
                    mServer.plateOcr(bitmap);
                    break;
                case ID_CARD:
                    mServer.idCardOcr(fileUri, TYPE_IDCARD_FRONT);
                    break;
                case INVOICE:
                    mServer.invoiceOcr(bitmap);
                    break;
                case INVOICE_BUYCAR:
                    mServer.carInvoiceOcr(bitmap);
                    break;
            }
        } else if (serverType == 1) {//Hw server
            switch (orcType) {
                case VEHICLE_LICENSE:
                    hwServer.vehicleLicenseOcr(fileUri);
                    break;
                case DRIVING_LICENSE:
                    hwServer.driverLicenseOcr(fileUri);
                    break;
                case ID_CARD:
                    hwServer.idCardOcr(fileUri, TYPE_IDCARD_FRONT);
                    break;
                case INVOICE_BUYCAR:
                    hwServer.mvsInvoiceOcr(fileUri);
                    break;
                // ID_CARD_BACK is only handled here; on the YT branch it has no case and sends
                // nothing.
                case ID_CARD_BACK:
                    hwServer.idCardBackOcr(fileUri, TYPE_IDCARD_BACK);
                    break;
            }
        }

    }

    /**
     * Builds the prompt shown on the capture screen by filling the "please photograph" template
     * with a phrase for the document type. It is static, so no instance or server client is
     * needed. Types without a case, such as ID_CARD_BACK, get the generic photo wording from the
     * default branch.
     */
    public static String getWarningText(ORCType orcType) {
        String str_warn;
        switch (orcType) {
            case VEHICLE_LICENSE:
                str_warn = String.format("请拍摄%s", "您的行驶证主页");
                break;
            case DRIVING_LICENSE:
                str_warn = String.format("请拍摄%s", "您的驾驶证主页");
                break;
            case VIN:
                str_warn = String.format("请拍摄%s", "您的车辆VIN码");
                break;
            case CAR_NUMBER:
                str_warn = String.format("请拍摄%s", "您车辆的车牌号");
                break;
            case ID_CARD:
                str_warn = String.format("请拍摄%s", "您的身份证");
                break;
            case INVOICE:
                str_warn = String.format("请拍摄%s", "您的增值税发票");
                break;
            case INVOICE_BUYCAR:
                str_warn = String.format("请拍摄%s", "您的购车发票");
                break;
            default:
                str_warn = String.format("请拍摄%s", "图片");
                break;
        }
        return str_warn;
    }


    /**
     * Turns YT reply text into a bean for this instance's orcType, or returns null. For most types
     * the reply is read as a list of items, each holding a label and its recognised text, and the
     * label picks which bean field gets the text. A null result means the item list was missing or
     * empty, the type had no case, or an exception was caught below.
     */
    public Serializable analysisContent(String content) {
        Gson gson = new Gson();
        CardOrcResultBean bean = null;
        // ID_CARD replies have a different shape, so they skip the item-list parse and are handled
        // on their own below.
        if (orcType != ORCType.ID_CARD) {
            // This parse runs before the try block, so a reply that is not valid JSON for
            // CardOrcResultBean throws to the caller instead of returning null.
            bean = gson.fromJson(content, CardOrcResultBean.class);
        }
        try {
            switch (orcType) {
                case VEHICLE_LICENSE:
                    VehicleLicenseBean vehicleLicenseBean = new VehicleLicenseBean();
                    // The data.items access is inside the try, so a reply without a data object
                    // throws a NullPointerException that is caught below, and the method returns
                    // null.
                    if (bean != null && bean.data.items != null && bean.data.items.size() != 0) {
                        for (CardOrcResultBean.ItemBean item : bean.data.items) {
                            // Labels with no matching case are ignored. When a label appears
                            // twice, the later item overwrites the earlier value. A null label
                            // makes the string switch throw, which the catch turns into a null
                            // result.
                            switch (item.item) {
                                case "车牌号码":
                                    vehicleLicenseBean.carNumber = item.itemstring;
                                    break;
                                case "车辆类型":
                                    vehicleLicenseBean.carType = item.itemstring;
                                    break;
                                case "所有人":
                                    vehicleLicenseBean.owner = item.itemstring;
                                    break;
                                case "住址":
                                    vehicleLicenseBean.address = item.itemstring;
                                    break;
                                case "品牌型号":
                                    vehicleLicenseBean.model = item.itemstring;
                                    break;
                                case "使用性质":
                                    vehicleLicenseBean.useCharacter = item.itemstring;
                                    break;
                                case "识别代码":
                                    vehicleLicenseBean.vin = item.itemstring;
                                    break;
                                case "发动机号":
                                    vehicleLicenseBean.engineNumber = item.itemstring;
                                    break;
                                case "注册日期":
                                    vehicleLicenseBean.registerDate = item.itemstring;
                                    break;
                                case "发证日期":
                                    vehicleLicenseBean.issueDate = item.itemstring;
                                    break;
                            }
                        }
                        // A bean is returned as soon as the list has at least one item, even if no
                        // label matched and every field is still unset.
                        return vehicleLicenseBean;
                    }
                    // An empty or missing item list falls out of the switch to the final null
                    // return instead of yielding an empty bean.
                    break;
                case DRIVING_LICENSE:
                    DrivingLicenseBean drivingLicenseBean = new DrivingLicenseBean();
                    if (bean != null && bean.data.items != null && bean.data.items.size() != 0) {
                        for (CardOrcResultBean.ItemBean item : bean.data.items) {
                            switch (item.item) {
                                case "证号":
                                    drivingLicenseBean.licenseNumber = item.itemstring;
                                    break;
                                case "姓名":
                                    drivingLicenseBean.name = item.itemstring;
                                    break;
                                case "性别":
                                    drivingLicenseBean.sex = item.itemstring;
                                    break;
                                case "国籍":
                                    drivingLicenseBean.nationality = item.itemstring;
                                    break;
                                case "住址":
                                    drivingLicenseBean.address = item.itemstring;
                                    break;
                                case "出生日期":
                                    drivingLicenseBean.birthday = item.itemstring;
                                    break;
                                case "领证日期":
                                    drivingLicenseBean.issueDate = item.itemstring;
                                    break;
                                case "准驾车型":
                                    drivingLicenseBean.permittedType = item.itemstring;
                                    break;
                                case "有效日期":
                                    drivingLicenseBean.vaildPeriod = item.itemstring;
                                    break;
                            }
                        }
                        return drivingLicenseBean;
                    }
                    break;
                case VIN:
                    VinBean vinBean = new VinBean();
                    if (bean != null && bean.data.items != null && bean.data.items.size() != 0) {
                        // Only the first item is used, so if the reply holds several candidates,
                        // items after index 0 are dropped; a list of 3 returns item 0.
                        vinBean.vin = bean.data.items.get(0).itemstring;
                        return vinBean;
                    }
                    break;
                case CAR_NUMBER:
                    CarNumberBean carNumberBean = new CarNumberBean();
                    if (bean != null && bean.data.items != null && bean.data.items.size() != 0) {
                        carNumberBean.carNumber = bean.data.items.get(0).itemstring;
                        return carNumberBean;
                    }
                    break;
                case ID_CARD:
                    // The ID card reply is parsed as a generic JSON object and only its "data"
                    // member is passed to Gson. If "data" is absent, optString gives an empty
                    // string, and the result depends on how Gson treats that input.
                    JSONObject jsonObject = new JSONObject(content);
                    String dataInfo = jsonObject.optString("data");
                    return gson.fromJson(dataInfo, IDCardBean.class);
                case INVOICE:
                    InvoiceBean invoiceBean = new InvoiceBean();
                    if (bean != null && bean.data.items != null && bean.data.items.size() != 0) {
                        for (CardOrcResultBean.ItemBean item : bean.data.items) {
                            switch (item.item) {
                                case "发票名称":
                                    invoiceBean.invoiceName= item.itemstring;
                                    break;
                                case "销售方识别号":
                                    invoiceBean.sellIdentifyNumber= item.itemstring;
                                    break;
                                case "发票代码":
                                    invoiceBean.invoiceCode= item.itemstring;
                                    break;
                                case "发票号码":
                                    invoiceBean.invoiceNumnber= item.itemstring;
                                    break;
                                case "开票日期":
                                    invoiceBean.invoiceDate= item.itemstring;
                                    break;
                                case "密码区":
                                    invoiceBean.passwordArea= item.itemstring;
                                    break;
                                case "购买方识别号":
                                    invoiceBean.buyIdentifyNumber= item.itemstring;
                                    break;
                                case "税率":
                                    invoiceBean.taxRate= item.itemstring;
                                    break;
                                case "合计金额":
                                    invoiceBean.moneyTotal= item.itemstring;
                                    break;
                                case "合计税额":
                                    invoiceBean.taxTotal= item.itemstring;
                                    break;
                                case "价税合计(大写)":
                                    invoiceBean.taxAndPriceTotal= item.itemstring;
                                    break;
                            }
                        }
                        return invoiceBean;
                    }
                    break;
                case INVOICE_BUYCAR:
                    CarInvoiceBean carInvoiceBean = new CarInvoiceBean();
                    if (bean != null && bean.data.items != null && bean.data.items.size() != 0) {
                        for (CardOrcResultBean.ItemBean item : bean.data.items) {
                            switch (item.item) {
                                case "发票代码":
                                    carInvoiceBean.invoiceCode = item.itemstring;
                                    break;
                                case "发票号码":
                                    carInvoiceBean.invoiceNumnber = item.itemstring;
                                    break;
                                case "机打代码":
                                    carInvoiceBean.machineCode = item.itemstring;
                                    break;
                                case "机打号码":
                                    carInvoiceBean.machineNum = item.itemstring;
                                    break;
                                case "购买方名称":
                                    carInvoiceBean.purchaserName = item.itemstring;
                                    break;
                                case "身份证号码/组织机构代码":
                                    carInvoiceBean.idNum = item.itemstring;
                                    break;
                                case "发动机号码":
                                    carInvoiceBean.engineNumber = item.itemstring;
                                    break;
                                case "销货单位名称":
                                    carInvoiceBean.salesUnitName = item.itemstring;
                                    break;
                                case "增值税税额":
                                    carInvoiceBean.vat = item.itemstring;
                                    break;
                                case "开票日期":
                                    carInvoiceBean.invoiceDate = item.itemstring;
                                    break;
                                case "价税合计":
                                    carInvoiceBean.taxAndPriceTotal = item.itemstring;
                                    break;
                                case "车辆识别代号/车架号码" :
                                    carInvoiceBean.vin = item.itemstring;
                                    break;
                                case "不含税价(小写)" :
                                    carInvoiceBean.excludeTaxMoney = item.itemstring;
                                    break;
                                case "价税合计(小写)" :
                                    carInvoiceBean.taxAndPriceTotalLittle = item.itemstring;
                                    break;
                                case "增值税税率或征收率" :
                                    carInvoiceBean.taxRate = item.itemstring;
                                    break;
                            }
                        }
                        return carInvoiceBean;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on caught errors, on empty item lists, and for types without a case here, such
        // as ID_CARD_BACK.
        return null;
    }


    /**
     * Maps the whole Hw reply text straight onto the Hw bean class for orcType, with no item
     * scanning and no exception handling, so a parse error goes to the caller. The VAT invoice
     * case is handled here even though startRecognition sends no Hw invoice request for INVOICE.
     */
    public Serializable analysisContentByHw(String content) {
        Gson gson = new Gson();
        switch (orcType) {
            case VEHICLE_LICENSE:
                return gson.fromJson(content, HwVehicleLicenseBean.class);
            case DRIVING_LICENSE:
                return gson.fromJson(content, HwDriverLicenseBean.class);
            case ID_CARD:
                return gson.fromJson(content, HwIDCardBean.class);
            case INVOICE_BUYCAR:
                return gson.fromJson(content, HwMvsInvoiceBean.class);
            case INVOICE:
                return gson.fromJson(content, HwVatInvoiceBean.class);
        }
        // Types without a case, including ID_CARD_BACK, VIN and CAR_NUMBER, return null here.
        return null;
    }

}
