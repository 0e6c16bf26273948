/*
 * Gathers install attribution from two asynchronous sources, the Play install referrer and
 * AppsFlyer conversion data, and picks one InstallInfoBean to store, report and pass to listeners.
 * initAttribution starts both clients; referrerState and conversionState let whichever callback
 * finishes second call applyInstallInfo, while a referrer that isTelsavioReferrer accepts applies
 * at once. applyInstallInfo ranks marked GP data first, then attributed data, then plain GP data,
 * keeps the first stored record, writes a utm-only JSON copy, reports the pick and notifies
 * listeners. A previously stored record is replayed at the end of each initAttribution call.
 * isSourceAllowed and canUseSource judge the stored or GP utm source, and all state lives in
 * static fields shared by the callbacks.
 */
package app.sdk.base.attribution;

import app.sdk.base.attribution.appsflyer.ConversionParser;
import app.sdk.base.attribution.appsflyer.FacebookConversion;
import app.sdk.base.attribution.appsflyer.GoogleAdsConversion;
import app.sdk.base.attribution.appsflyer.TikTokConversion;
import app.sdk.base.attribution.report.InstallInfoReporter;
import app.sdk.base.attribution.report.UserDataEvents;
import app.sdk.base.storage.SwitchKeys;
import app.sdk.base.storage.KeyValueStore;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import static com.bribeza.base.auth.UserAttributes.shared;
import com.bribeza.base.installl.bean.ForTelsavioInstallInfoBean;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.base.installl.bean.InstallParamsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstallAttribution {
    /**
     * When useOverrideReferrer is true, overrideReferrer replaces the whole Play referrer string
     * and conversionParams replaces the conversion map, written as "key=value" pairs joined by ",
     * ".
     */
    public static String overrideReferrer = "";
    public static String conversionParams = "";
    public static boolean useOverrideReferrer = false;
    /**
     * Labels that guessSource returns when a referrer has neither utm_source nor pid.
     */
    private static String facebookSource = "Facebook";
    private static String tikTokSource = "TikTok";
    private static String afNullSource = "Af value null";
    private static String googleAdsSource = "Google Ads ACI";
    /**
     * In-memory utm source from the Play referrer, mirrored in storage by setGpUtmSource and
     * loaded lazily by getGpUtmSource.
     */
    private static String gpUtmSource;

    /**
     * Memory copy of the stored record; getCachedInstallInfo reloads it whenever it is null or has
     * an empty utm source.
     */
    private static InstallInfoBean cachedInstallInfo;
    /**
     * Parsed from the Play referrer, or created by newAfOnlyInstallInfo when an AppsFlyer result
     * arrives before any referrer data.
     */
    private static InstallInfoBean gpInstallInfo;
    /**
     * Set only for a Non-organic conversion and cleared for any other status, so applyInstallInfo
     * uses it only after such a result.
     */
    private static InstallInfoBean attributedInfo;

    /**
     * Referrer plus "&info_source=gp" (or the override), copied into each bean; it stays empty
     * until the referrer callback gets details.
     */
    private static String gpReferrerUrl = "";


    /**
     * 0 means that side has not finished, 2 finished, and 1 finished with the install info applied
     * on its behalf; each callback applies only when it sees the other side at 2, so it is not
     * applied twice.
     */
    private static int referrerState = 0;
    private static int conversionState = 0;

    /**
     * Created on the first addListener; notifiers iterate over a CopyOnWriteArrayList copy, so a
     * listener that adds listeners does not disturb the loop.
     */
    private static List<AttributionListener> listeners;

    /**
     * Keeps initAttribution from starting a second run; applyInstallInfo and the stored-record
     * replay clear it.
     */
    private static boolean attributionInProgress = false;

    /**
     * Key-value pairs from parsed referrers; parseInstallReferrer adds to it and nothing clears
     * it, so keys from an earlier parse stay visible to getReferrerParam and guessSource.
     */
    private static final Map<String, String> referrerParams = new HashMap<>();

    /**
     * Duplicates are kept and there is no removal, so a listener added twice is called twice.
     */
    public static void addListener(AttributionListener listener) {
        if (InstallAttribution.listeners == null) {
            InstallAttribution.listeners = new ArrayList<>();
        }
        InstallAttribution.listeners.add(listener);
    }

    /**
     * Takes the stored record's utm source, else the GP utm source from memory or storage, and
     * passes it to shared.isSourceAllowed even when empty.
     */
    public static boolean isSourceAllowed() {
        String source = "";
        if (getCachedInstallInfo() != null && !TextUtils.isEmpty(getCachedInstallInfo().getUtmSource())) {
            source = getCachedInstallInfo().getUtmSource();
        }
        if (TextUtils.isEmpty(source)) {
            if (TextUtils.isEmpty(gpUtmSource)) {
                gpUtmSource = getGpUtmSource();
            }
            source = gpUtmSource;
        }
        return shared.isSourceAllowed(source);
    }

    /**
     * 选出要应用的安装信息：含yoadx的GP信息优先，其次是归因数据，最后是GP信息
     */
    private static void applyInstallInfo(Context context) {
        // Cleared first, so a later initAttribution call can start again even when the switch
        // below stops this one.
        attributionInProgress = false;

        // With handling switched off nothing is saved, reported or sent to listeners.
        if(KeyValueStore.getBoolean(SwitchKeys.INSTALL_INFO_HANDLING_OFF, false)){
            return;
        }

        InstallInfoBean installInfo = null;
        // The order matters: GP data with telsavio in its referrer wins, then AppsFlyer data for a
        // Non-organic install, then plain GP data.
        if (gpInstallInfo != null && isTelsavioReferrer(gpInstallInfo.getReferrerUrl())) {
            installInfo = gpInstallInfo;
        } else if (attributedInfo != null) {
            installInfo = attributedInfo;
        } else if (gpInstallInfo != null) {
            installInfo = gpInstallInfo;
        }

        // Happens for example when AppsFlyer reported an error and no referrer data ever arrived.
        if (installInfo == null) return;

        //将获取到的安装信息保存，只有之前没有数据时才保存
        if (loadInstallInfo() == null || TextUtils.isEmpty(loadInstallInfo().getInfoSource())) {
            // A stored record with an empty info source counts as absent and is overwritten;
            // otherwise the first record wins, while the utm copy, reports and listeners below
            // still get the new pick.
            saveInstallInfo(installInfo);
        }
        saveTelsavioInstallInfo(installInfo);

        // Reports events and posts the request before listeners hear of it.
        trackInstall(context, installInfo);
        notifyListenersInstallInfo(isSourceAllowed(), installInfo);
    }

    /**
     * This is a case-sensitive substring match anywhere in the URL. An empty or null URL is never
     * telsavio.
     */
    private static boolean isTelsavioReferrer(String referrerUrl) {
        if (TextUtils.isEmpty(referrerUrl)) {
            return false;
        }
        if (referrerUrl.contains("telsavio")) {
            return true;
        }
        return false;
    }

    /**
     * May return null when nothing is stored; each call with an empty utm source reads storage
     * again.
     */
    public static InstallInfoBean getCachedInstallInfo() {
        if (cachedInstallInfo == null || TextUtils.isEmpty(cachedInstallInfo.getUtmSource())) {
            cachedInstallInfo = loadInstallInfo();
        }
        return cachedInstallInfo;
    }

    /**
     * 最后一次安装加载成功的source是否被允许
     *
     * @return 是否可用true可用
     */
    public static boolean canUseSource() {
        // Same source lookup as isSourceAllowed, but an empty source passes at once and a set one
        // is checked with isSourceNotBlocked instead.
        String source = "";
        if (getCachedInstallInfo() != null && !TextUtils.isEmpty(getCachedInstallInfo().getUtmSource())) {
            source = getCachedInstallInfo().getUtmSource();
        }
        if(TextUtils.isEmpty(source)) {
            if (TextUtils.isEmpty(gpUtmSource)) {
                gpUtmSource = getGpUtmSource();
            }
            source = gpUtmSource;
        }
        if (TextUtils.isEmpty(source)) {
            return true;//没有来源数据的，就放过
        }
        return shared.isSourceNotBlocked(source);
    }

    /**
     * 根据安装信息，组装请求并提交
     *
     * @param installInfoBean 安装信息
     */
    private static void sendInstallParams(InstallInfoBean installInfoBean) {
        // Gated by the handling switch, while reportInstall uses the separate report switch.
        if (installInfoBean == null) return;

        if(KeyValueStore.getBoolean(SwitchKeys.INSTALL_INFO_HANDLING_OFF, false)){
            return;
        }

        //将安装数据组装成请求
        InstallParamsRequest request = new InstallParamsRequest();
        // Copies the fields one by one; the request's fb referrer comes from the bean's adjust fb
        // referrer.
        request.mGpReferrer = installInfoBean.getGpReferrerUrl();
        request.mInfoSource = installInfoBean.getInfoSource();
        request.mCpiCost = installInfoBean.getCpiCost();
        request.mAdjustReferrer = installInfoBean.getAdjustReferrer();
        request.mAfReferrer = installInfoBean.getAfReferrer();
        request.setCnl(installInfoBean.getCnl());
        request.setPCnl(installInfoBean.getPCnl());
        request.setUtmSource(installInfoBean.getUtmSource());
        request.setUtmCampaign(installInfoBean.getUtmCampaign());
        request.setUtmCampaignName(installInfoBean.getUtmCampaignName());
        request.setUtmMedium(installInfoBean.getUtmMedium());
        request.setUtmMediumName(installInfoBean.getUtmMediumName());
        request.setUtmContent(installInfoBean.getUtmContent());
        request.setUtmCountry(installInfoBean.getUtmCountry());
        request.setUtmCreativeId(installInfoBean.getUtmCreativeId());
        request.setUtmCreativeName(installInfoBean.getUtmCreativeName());
        request.setFbInstallReferrer(installInfoBean.getAdjustFbReferrer());

        InstallInfoReporter.postInstallParams(request);
    }

    /**
     * Events and user properties go first, then the install request; either may be switched off on
     * its own.
     */
    private static void trackInstall(@NonNull Context context, InstallInfoBean installInfoBean) {
        if (installInfoBean == null) return;

        reportInstall(context, installInfoBean);
        sendInstallParams(installInfoBean);
    }

    public static void reportInstall(@NonNull Context context, @NonNull InstallInfoBean installInfoBean) {
        if(!KeyValueStore.getBoolean(SwitchKeys.INSTALL_INFO_REPORT_OFF, false)) {
            UserDataEvents.sendInstallInfo(context, installInfoBean);
            InstallInfoReporter.setUserProperties(context, installInfoBean);
        }
    }

    /**
     * Not called within this class; callers decide when attribution counts as ready.
     */
    public static void notifyListenersReady() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        CopyOnWriteArrayList<AttributionListener> list
                = new CopyOnWriteArrayList<>(listeners);
        for (AttributionListener listener : list) {
            listener.onReady();
        }
    }

    /**
     * 根据key取出对应参数的value
     *
     * @param param 参数的key
     * @return 参数的value
     */
    @NonNull
    private static String getReferrerParam(String param) {
        if (referrerParams == null) return "";

        if (TextUtils.isEmpty(param)) return "";

        String result = "";
        // Returns "" for a missing key or empty value, never null, so the bean setters in
        // parseInstallReferrer get "" for each absent parameter.
        if (referrerParams.containsKey(param)) {
            result = referrerParams.get(param);
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * Returns at once while an earlier run has not applied or replayed anything yet.
     */
    public static void initAttribution(final Context context, String appsFlyerKey) {
        if (attributionInProgress) return;
        attributionInProgress = true;

        try {
            // Any exception while setting up either client is caught below, so the stored-record
            // replay at the end still runs.
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int i) {
                    // Any response code not listed leaves referrerState as it was.
                    switch (i) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            ReferrerDetails details = null;
                            try {
                                // If this throws, details stays null, referrer stays "" and an
                                // empty bean is still parsed and marked "gp".
                                details = client.getInstallReferrer();
                            } catch (Throwable e) {
                                setReferrerState(2);
                                e.printStackTrace();
                            }

                            String referrer = "";
                            if (details != null) {
                                // For example "utm_source=abc&utm_medium=cpc" becomes
                                // "utm_source=abc&utm_medium=cpc&info_source=gp", which parses to
                                // infoSource "gp".
                                referrer = details.getInstallReferrer() + "&info_source=gp";
                                if(useOverrideReferrer) {
                                    // The override replaces the whole string, appended info_source
                                    // included.
                                    referrer = overrideReferrer;
                                }
                                gpReferrerUrl = referrer;
                            }

                            // Parsing "" yields an empty bean rather than null, so the calls below
                            // are always on an object.
                            gpInstallInfo = parseInstallReferrer(referrer);

                            gpInstallInfo.setGpReferrerUrl(gpReferrerUrl);
                            //做一个标识，标记这个信息来自GP
                            gpInstallInfo.setInfoSource("gp");

                            // Listeners hear of a GP source only when the referrer produced a
                            // non-empty one.
                            if(!TextUtils.isEmpty(gpInstallInfo.getUtmSource())){
                                setGpUtmSource(gpInstallInfo.getUtmSource());
                                notifyListenersGpSourceChanged();
                            }

                            // Marked finished before the check below, so a conversion callback
                            // running afterwards sees state 2 and applies.
                            setReferrerState(2);

                            // Whichever callback finishes second applies the install info. A telsavio
                            // referrer does not wait for the AppsFlyer result, because
                            // applyInstallInfo prefers telsavio GP data anyway. Setting state 1 first
                            // stops the conversion callback from applying it a second time, since
                            // that callback checks for state 2.
                            if (isTelsavioReferrer(referrer) || conversionState == 2) {
                                setReferrerState(1);
                                applyInstallInfo(context);
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            //API not available on the current Play Store app.
                            setReferrerState(2);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            //Connection couldn't be established.
                            setReferrerState(2);
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect marks the referrer finished without parsing or applying
                    // anything.
                    setReferrerState(2);
                }
            });


            // AppsFlyer starts right after the referrer connection is requested, so either
            // callback may come first; debug logging is always turned on here.
            AppsFlyerLib instance = AppsFlyerLib.getInstance();
            instance.setDebugLog(true);
            instance.init(appsFlyerKey, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(final Map<String, Object> conversionData) {
                    // Set to 2 before any work, so a referrer callback finishing later knows this
                    // side is done.
                    conversionState = 2;
                    // With no data the current GP info is applied at once, whatever referrerState
                    // is.
                    if (conversionData == null) {
                        applyInstallInfo(context);
                        return;
                    }
                    // For example "af_status=Non-organic, media_source=x" gives two entries; each
                    // piece needs an "=", and text after a second "=" is dropped.
                    if(useOverrideReferrer) {
                        conversionData.clear();
                        String[] params = conversionParams.split(", ");
                        for(String s : params) {
                            String[] split = s.split("=");
                            conversionData.put(split[0], split[1]);
                        }
                    }
                    //归因状态
                    String status = (String) conversionData.get("af_status");
                    // A missing af_status is handled like any status other than Non-organic.
                    if (status == null) status = "";

                    // The matchers are tried in order and the first match builds the bean;
                    // ConversionParser receives gpUtmSource, which is still null if the referrer
                    // has not reported.
                    if (status.equals("Non-organic")) {
                        if (FacebookConversion.matches(conversionData)) {
                            attributedInfo = FacebookConversion.toInstallInfo(conversionData);

                        } else if (GoogleAdsConversion.matches(conversionData)) {
                            attributedInfo = GoogleAdsConversion.toInstallInfo(conversionData);

                        } else if (TikTokConversion.matches(conversionData)) {
                            attributedInfo = TikTokConversion.toInstallInfo(conversionData);

                        } else {
                            //其他
                            attributedInfo = ConversionParser.parse(conversionData, gpUtmSource);
                        }
                        // Empty when the referrer callback has not yet received details.
                        attributedInfo.setGpReferrerUrl(gpReferrerUrl);

                        //如果referrer已处理完成
                        if (referrerState == 2) {
                            // If the referrer is still running, its callback applies later once it
                            // sees conversionState at 2.
                            conversionState = 1;
                            applyInstallInfo(context);
                        }

                    } else {
                        // Each entry is joined as key=value with a trailing "&", e.g.
                        // {af_status=Organic} becomes "af_status=Organic&"; the order follows the
                        // map's iteration.
                        attributedInfo = null;
                        //非Non-organic的情况
                        StringBuilder afReferrer = new StringBuilder();
                        for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                            afReferrer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                        }

                        // The placeholder lets the AppsFlyer data be applied when the referrer has
                        // not reported.
                        if (gpInstallInfo == null) gpInstallInfo = newAfOnlyInstallInfo();
                        // The status itself becomes the utm source when none is set, e.g.
                        // "Organic".
                        if (TextUtils.isEmpty(gpInstallInfo.getUtmSource())) {
                            String source = (String) conversionData.get("af_status");
                            gpInstallInfo.setUtmSource(source);
                        }
                        //做一个标识，标记这个信息来自af
                        gpInstallInfo.setInfoSource(gpInstallInfo.getInfoSource() + "_af");
                        gpInstallInfo.setAfReferrer(afReferrer.toString());
                        gpInstallInfo.setGpReferrerUrl(gpReferrerUrl);
                        // Applied at once without checking referrerState; conversionState stays 2,
                        // so a referrer callback arriving later applies again with its own data.
                        applyInstallInfo(context);
                    }
                }

                @Override
                public void onConversionDataFail(String error) {
                    // The error text is not stored; only the state change and the pending apply
                    // matter.
                    conversionState = 2;
                    String message = "error getting conversion data: " + error;
                    // The referrer finished first and waited for this result: the GP info applies now.
                    if (referrerState == 2) {
                        conversionState = 1;
                        applyInstallInfo(context);
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    // App-open attribution only marks this side finished; nothing is applied.
                    conversionState = 2;
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    // A referrer bean already marked "gp" becomes "gp_af", a placeholder becomes
                    // "_af", and the error text goes into afReferrer before applying at once.
                    conversionState = 2;
                    String message = "error onAttributionFailure : " + errorMessage;
                    //做一个标识，标记这个信息onAttributionFailure
                    if (gpInstallInfo == null) gpInstallInfo = newAfOnlyInstallInfo();
                    gpInstallInfo.setInfoSource(gpInstallInfo.getInfoSource() + "_af");
                    gpInstallInfo.setAfReferrer("onAttributionFailure=" + errorMessage);
                    gpInstallInfo.setGpReferrerUrl(gpReferrerUrl);
                    applyInstallInfo(context);
                }
            }, context);
            // Data arrives later through the listener above, so the code below runs before either
            // result.
            AppsFlyerLib.getInstance().start(context);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Runs on each call, so listeners get the stored record synchronously, ahead of the fresh
        // results.
        if(!KeyValueStore.getBoolean(SwitchKeys.INSTALL_INFO_HANDLING_OFF, false)){
            InstallInfoBean installInfo = loadInstallInfo();
            if (installInfo != null) {
                // Cleared here because a stored record means there is a result to replay.
                attributionInProgress = false;
                saveTelsavioInstallInfo(loadInstallInfo());
                trackInstall(context, installInfo);
                notifyListenersInstallInfo(isSourceAllowed(), installInfo);
            }
        }
        else {
            // With handling off the stored record still refreshes the utm-only copy;
            // saveTelsavioInstallInfo ignores null.
            attributionInProgress = false;
            saveTelsavioInstallInfo(loadInstallInfo());
        }
    }

    /**
     * Stands in for the GP data when the referrer service gave none (it may be unavailable or slower
     * than AppsFlyer), so the AppsFlyer result can still be applied.
     */
    private static InstallInfoBean newAfOnlyInstallInfo() {
        // The empty info source makes the "_af" suffix added by the callbacks read "_af".
        InstallInfoBean installInfoBean = new InstallInfoBean();
        installInfoBean.setInfoSource("");
        return installInfoBean;
    }

    /**
     * Kept in memory and in storage, so getGpUtmSource can return it after a restart.
     */
    public static void setGpUtmSource(String gpUtmSource1) {
        gpUtmSource = gpUtmSource1;
        KeyValueStore.put("file_key_install_gp_referrer_utm_source", gpUtmSource1);
    }

    /**
     * 解析安装referrer字段
     *
     * @param referrer 安装时获得的referrer字段
     * @return 组装好的安装信息的bean
     */
    private static InstallInfoBean parseInstallReferrer(String referrer) {
        // Pairs that do not split into exactly two non-empty parts are skipped, e.g. "a=b=c" or
        // "a=", and a repeated key keeps its last value; values are stored as given.
        InstallInfoBean installInfoBean = new InstallInfoBean();
        if (!TextUtils.isEmpty(referrer)) {
            String referrerLog = "install referrer" + referrer;
            if (!TextUtils.isEmpty(referrer)) {
                //对安装的数据解析
                String[] params = referrer.split("&");
                for (String param : params) {
                    if (TextUtils.isEmpty(param)) continue;
                    String[] pair = param.split("=");
                    if (pair.length != 2) continue;
                    String key = pair[0];
                    String value = pair[1];
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                    referrerParams.put(key, value);
                }
                //装填可用的安装的数据
                String cnl = getReferrerParam("cnl");
                installInfoBean.setCnl(cnl);

                // The source falls back from utm_source to pid and then to guessSource.
                String utmSource = getReferrerParam("utm_source");
                if(TextUtils.isEmpty(utmSource)) {
                    utmSource = getReferrerParam("pid");
                }
                if(TextUtils.isEmpty(utmSource)){
                    utmSource = guessSource(referrer);
                }
                installInfoBean.setUtmSource(utmSource);
                String utmCompaign = getReferrerParam("utm_campaign");
                installInfoBean.setUtmCampaign(utmCompaign);
                String utmMedium = getReferrerParam("utm_medium");
                installInfoBean.setUtmMedium(utmMedium);
                String utmContent = getReferrerParam("utm_content");
                installInfoBean.setUtmContent(utmContent);
                // For a Play referrer this reads "gp", because that parameter is appended before
                // parsing.
                String infoSource = getReferrerParam("info_source");
                installInfoBean.setInfoSource(infoSource);
                //广告花费
                String cpiCost = getReferrerParam("cpi_cost");
                installInfoBean.setCpiCost(cpiCost);

                // Kept whole because applyInstallInfo checks it with isTelsavioReferrer.
                installInfoBean.setReferrerUrl(referrer);
            }
        }
        return installInfoBean;
    }

    public static void saveTelsavioInstallInfo(InstallInfoBean installInfoBean) {
        if (installInfoBean == null) return;
        ForTelsavioInstallInfoBean telsavioInstallInfoBean = new ForTelsavioInstallInfoBean();
        telsavioInstallInfoBean.setUtmSource(installInfoBean.getUtmSource());
        telsavioInstallInfoBean.setUtmCampaign(installInfoBean.getUtmCampaign());
        telsavioInstallInfoBean.setmUtmCampaignNamem(installInfoBean.getUtmCampaignName());
        telsavioInstallInfoBean.setUtmContent(installInfoBean.getUtmContent());
        telsavioInstallInfoBean.setUtmMedium(installInfoBean.getUtmMedium());
        telsavioInstallInfoBean.setmUtmMediumName(installInfoBean.getUtmMediumName());
        telsavioInstallInfoBean.setUtmCountry(installInfoBean.getUtmCountry());
        telsavioInstallInfoBean.setUtmCreativeId(installInfoBean.getUtmCreativeId());
        telsavioInstallInfoBean.setmUtmCreativeName(installInfoBean.getUtmCreativeName());
        telsavioInstallInfoBean.setmUtmMediumSource(installInfoBean.getUtmMediaSource());
        // Only the utm fields go into the telsavio copy, stored as JSON.
        KeyValueStore.put("file_key_install_info_for_telsavio", new Gson().toJson(telsavioInstallInfoBean), true);
    }

    /**
     * Returns null when nothing has been stored under that key.
     */
    public static InstallInfoBean loadInstallInfo() {
        return KeyValueStore.getObject("file_key_install_info", null, InstallInfoBean.class);
    }

    public static void saveInstallInfo(InstallInfoBean installInfoBean) {
        // Updates the memory copy with storage, so getCachedInstallInfo returns it without reading
        // storage.
        cachedInstallInfo = installInfoBean;
        KeyValueStore.put("file_key_install_info", installInfoBean, true);

    }

    public static void notifyListenersInstallInfo(boolean isSourceAllowed, InstallInfoBean referrerInfo) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        CopyOnWriteArrayList<AttributionListener> list
                = new CopyOnWriteArrayList<>(listeners);
        for (AttributionListener listener : list) {
            listener.onInstallInfo(isSourceAllowed, referrerInfo);
        }
    }

    /**
     * An empty value from storage is cached as "", so later calls read storage again.
     */
    public static String getGpUtmSource() {
        if (!TextUtils.isEmpty(gpUtmSource))
            return gpUtmSource;
        return gpUtmSource = KeyValueStore.getString("file_key_install_gp_referrer_utm_source", "");
    }

    public static void notifyListenersGpSourceChanged() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        CopyOnWriteArrayList<AttributionListener> list
                = new CopyOnWriteArrayList<>(listeners);
        for (AttributionListener listener : list) {
            listener.onGpUtmSource();
        }
    }

    /**
     * Returns the state it set.
     */
    static int setReferrerState(int state) {
        referrerState = state;
        return referrerState;
    }

    /**
     * 推测安装解析得到的信息的来源是什么
     * Note: 如果有用到新的渠道，就需要在这写新的判断了，否则来自这个渠道的推广就成了Af value null或Google Ads ACI
     *
     * @param referrer referrer字段
     * @return 来源
     */
    private static String guessSource(String referrer) {
        // With the appended info_source the map is never empty for a real Play referrer; e.g.
        // "gclid=xyz&info_source=gp" returns googleAdsSource, and a referrer containing
        // "google-play" returns "", leaving the utm source empty, while anything unmatched gets
        // afNullSource.
        if (referrerParams.isEmpty()) {
            return "";
        }
        if (referrerParams.containsKey("gclid")) {
            return googleAdsSource;
        }
        if (referrerParams.containsKey("af_tranid") || referrerParams.containsKey("not%20set")) {
            return afNullSource;
        }
        if (referrer.contains("facebook")) {
            return facebookSource;
        }
        if (referrer.contains("bytedance")) {
            return tikTokSource;
        }
        //这样的referrer无法通过参数来判别来源
        if (referrer.contains("google-play")) {
            return "";
        }

        return afNullSource;
    }

}
