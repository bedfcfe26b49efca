/*
 * Maps the int codes in Type to three strings for a protocol document: the request path from
 * ApiUrl, plus an .html and a .log file name built from the base names in FileName. Each method is
 * a switch over the same seven codes, and any other int takes the default branch. getPath alone
 * reads shared state, appending a query parameter when the ProductPrivacy instance reports
 * isInitialized.
 */
package com.ralbetec.android.productprivacy.base;

/**
 * like lookup table, data mapping
 */
public final class ProtocolMapping {

    /**
     * Example: getPath(Type.VIP) gives "/Account/SubscribeService", or
     * "/Account/SubscribeService?sortVer=1" once the instance is initialized.
     */
    public static String getPath(int type) {
        String url;

        switch (type) {
            case Type.USER:
                url = ApiUrl.USER_PATH;
                break;
            case Type.VIP:
                url = ApiUrl.VIP_PATH;
                break;
            case Type.PRIVACY:
                url = ApiUrl.PRIVACY_PATH;
                break;
            case Type.THIRD_INFO_LIST:
                url = ApiUrl.THIRD_INFO_LIST_PATH;
                break;
            case Type.PRIVACY_OUTLINE:
                url = ApiUrl.PRIVACY_OUTLINE_PATH;
                break;
            case Type.BABY_PRIVACY:
                url = ApiUrl.BABY_PRIVACY_PATH;
                break;

            case Type.PERSONAL_INFO_LIST:
                url = ApiUrl.PERSONAL_INFO_LIST_PATH;
                break;

            default:
                // An unknown code yields an empty path here, and the suffix step below still runs
                // on it.
                url = "";
                break;
        }

        //is initialized
        if(ProductPrivacy.getInstance().isInitialized()){
            // The flag is read from the singleton on each call, so the same type can give
            // different paths before and after initialization.
            url += "?sortVer=1";
        }

        return url;
    }

    /**
     * Returns early with an empty string for an unknown code, so no extension is added;
     * Type.PRIVACY gives "privacy.html".
     */
    public static String getHtmlName(int type) {
        String fileName;

        switch (type) {
            case Type.USER:
                fileName = FileName.USER;
                break;
            case Type.VIP:
                fileName = FileName.VIP;
                break;
            case Type.PRIVACY:
                fileName = FileName.PRIVACY;
                break;
            case Type.BABY_PRIVACY:
                fileName = FileName.BABY_PRIVACY;
                break;
            case Type.THIRD_INFO_LIST:
                fileName = FileName.THIRD_INFO_LIST;
                break;
            case Type.PERSONAL_INFO_LIST:
                fileName = FileName.PERSONAL_INFO_LIST;
                break;
            case Type.PRIVACY_OUTLINE:
                fileName = FileName.PRIVACY_OUTLINE;
                break;

            default:
                return "";
        }
        return fileName + ".html";
    }

    /**
     * Same mapping as getHtmlName with ".log" appended; Type.USER gives "user_agreement.log", and
     * an unknown code gives an empty string.
     */
    public static String getLogName(int type) {
        String fileName;

        switch (type) {
            case Type.USER:
                fileName = FileName.USER;
                break;
            case Type.VIP:
                fileName = FileName.VIP;
                break;
            case Type.PRIVACY:
                fileName = FileName.PRIVACY;
                break;
            case Type.BABY_PRIVACY:
                fileName = FileName.BABY_PRIVACY;
                break;
            case Type.THIRD_INFO_LIST:
                fileName = FileName.THIRD_INFO_LIST;
                break;
            case Type.PERSONAL_INFO_LIST:
                fileName = FileName.PERSONAL_INFO_LIST;
                break;
            case Type.PRIVACY_OUTLINE:
                fileName = FileName.PRIVACY_OUTLINE;
                break;

            default:
                return "";
        }
        return fileName + ".log";
    }

    /**
     * Codes are not contiguous (1, 5, 20 and 27 to 30), so ints in the gaps, such as 2 or 21, hit
     * each method's default branch.
     */
    public interface Type {
        int USER = 1;
        int VIP = 5;
        int PRIVACY = 20;
        int PERSONAL_INFO_LIST = 27;
        int THIRD_INFO_LIST = 28;
        int PRIVACY_OUTLINE = 29;
        int BABY_PRIVACY = 30;
    }

    /**
     * Paths only, with no host; each starts with a slash.
     */
    public interface ApiUrl {
        String USER_PATH = "/Account/AgreementInfo";
        String VIP_PATH = "/Account/SubscribeService";
        String PRIVACY_PATH = "/Account/ProductPrivacy";
        String PERSONAL_INFO_LIST_PATH = "/Account/PersonalInfo";
        String THIRD_INFO_LIST_PATH = "/Account/PersonalShareInfo";
        String PRIVACY_OUTLINE_PATH = "/Account/PrivacyOutline";
        String BABY_PRIVACY_PATH = "/Account/BabyPrivacy";
    }

    /**
     * Base names without an extension; getHtmlName and getLogName append ".html" or ".log".
     */
    public interface FileName {
        String USER = "user_agreement";
        String VIP = "vip_auto_renewal";
        String PRIVACY = "privacy";
        String PERSONAL_INFO_LIST = "personal_info_share_list";
        String THIRD_INFO_LIST = "third_info_share_list";
        String PRIVACY_OUTLINE = "privacy_summary";
        String BABY_PRIVACY = "child_privacy_guidelines";
    }
}
