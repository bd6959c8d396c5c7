/*
 * Holds int codes numbered 0 through 15 in declaration order, with no gaps and no repeats, so each
 * code can be told apart from every other by its value alone. Nothing in this class ties a code to
 * the place that uses it.
 */
package app.core;

public class ConstantCodes {
    /**
     * A new code added to this set should take 16 so values stay distinct.
     */
    public final static int ALLOW_INCOMING_CALLS            =   0;
    public final static int ALLOW_ALL_NOTIFICATION          =   1;
    public final static int ALLOW_APP_NOTIFICATION          =   2;
    public final static int ON_SMS_RECEIVED                 =   3;
    public final static int ON_WHATSAPP_NOTIFICATION        =   4;
    public final static int ALLOW_FA_MESSAGE                =   5;
    public final static int SHARE_ON_GOOGLE_WALLET_EVENT    =   6;
    public final static int ON_FB_MESSENGER_NOTIFICATION    =   7;
    public final static int ON_DEAL_REQUEST_ACCEPTED        =   8;
    public final static int ROLE_PERMISSION_CODE            =   9;
    public final static int SMS_PERMISSION_CODE             =   10;
    public final static int PHONE_CALL_PERMISSION_CODE      =   11;
    public final static int PICK_IMAGE_FROM_GALLERY         =   12;
    public final static int CAPTURE_IMAGE_FROM_CAMERA       =   13;
    public final static int READ_EXTERNAL_STORAGE_PERMISSION=   14;
    public final static int TOAST_LENGTH_LONG               =   15;
}
