/*
 * Holds a fixed table of layout numbers for the SDK screens, grouped by name into login, register,
 * find-password, customer, exit, binding and game-list sets, plus a shared, mutable reference
 * screen size. Nothing here scales or applies the numbers. Within this class only W and H are
 * read, by screenStatus, which swaps them to match the current orientation. px2sp is independent:
 * it converts a pixel amount to an sp value using the context's scaled density. Because W and H
 * are public statics, every reader sees whatever order the last screenStatus call left.
 */
package com.selvotix.sdk.view;

import android.content.Context;
import android.content.res.Configuration;

public class ViewSize {

    public static boolean isChange = false;

    // Reference screen size in px; swapped by screenStatus() when the orientation changes.
      public static float W = 1280f;
      /**
       * Paired with W: as long as only screenStatus writes the two, they always hold 1280 and 720
       * in one order or the other.
       */
      public static float H = 720f;

    public static final float ZERO = 0f;

    /**
     * Each group shares a suffix. The W_ and H_ members are floats and can carry tenths such as
     * 454.8, while most L_ and T_ members are ints; the exceptions are noted where they occur.
     */
    public static final float W_b2f_button = 454.8f;
    public static final int L_b2f_button = 29;
    public static final int T_b2f_button = 370;
    public static final float H_b2f_button = 74.4f;

    public static final float W_b2l_title = 232.8f;
    public static final int L_b2l_title = 80;
    public static final int T_b2l_title = 440;
    public static final float H_b2l_title = 50.4f;

    public static final float W_alert_dialog = 600.2f;

    /**
     * One of only two R_ members; this one is an int, while R_account_left further down is a
     * float.
     */
    public static final int R_find_link_customer_button = 60;
    public static final int T_find_link_customer_button = 440;

    /**
     * The exit back and exit confirm groups have the same W (150), T (113) and H (53) and differ
     * only in L, which is 261 here and 45 below.
     */
    public static final float W_exit_back_button = 150f;
    public static final int L_exit_back_button = 261;
    public static final int T_exit_back_button = 113;
    public static final float H_exit_back_button = 53f;

    public static final float W_exit_confirm_button = 150f;
    public static final int L_exit_confirm_button = 45;
    public static final int T_exit_confirm_button = 113;
    public static final float H_exit_confirm_button = 53f;

    public static final float W_exit_button = 277.4f;
    public static final float H_exit_button = 74.4f;

    /**
     * Unlike most L_ members, this one is a float, so a caller expecting an int must cast it.
     */
    public static final float L_submit_button = 85f;
    public static final float H_submit_button = 95f;

    public static final float W_exit_title_text = 150f;
    public static final int L_exit_title_text = 160;
    public static final int T_exit_title_text = 6;
    public static final float H_exit_title_text = 45f;

    public static final float W_exit_content_text = 220f;
    public static final int L_exit_content_text = 45;
    public static final int T_exit_content_text = 58;
    public static final float H_exit_content_text = 40f;

    public static final float H_exit_image = 328.8f;

    public static final float H_content_edit = 250f;

    /**
     * 518.2 also appears as W_login, W_find, W_login_image_bg and W_register_line. These are
     * separate constants, so changing one leaves the others as they are.
     */
    public static final float W_register = 518.2f;
    public static final float H_register = 512.6f;
    /**
     * This group's W equals W_register and its H is 2, with T at 100.
     */
    public static final int L_register_line =0;
    public static final int T_register_line =100;
    public static final float W_register_line =518.2f;
    public static final float H_register_line =2f;

    public static final int L_register_title = 29;
    public static final int T_register_title = 25;
    public static final float W_register_title = 232.8f;
    public static final float H_register_title = 50.4f;

    public static final int L_username_text = 55;
    public static final int T_username_text = 102;
    public static final float W_username_text = 114f;
    public static final float H_username_text = 48f;

    /**
     * 454.8 with L 29 recurs across many groups (b2f, password, register confirm, login, find
     * backgrounds). Each is its own literal and must be edited one by one.
     */
    public static final float W_username_background = 454.8f;
    public static final int L_username_background = 29;
    public static final int T_username_background = 130;
    public static final float H_username_background = 72f;

    /**
     * Compared with the username background, this group has the same T (130) and H (72) but L 24
     * instead of 29 and W 454 instead of 454.8.
     */
    public static final int L_username_edit = 24;
    public static final int T_username_edit = 130;
    public static final float W_username_edit = 454f;
    public static final float H_username_edit = 72f;

    public static final float W_username_icon_view = 28.8f;
    public static final int L_username_icon_view = 62;
    public static final int T_username_icon_view = 162;
    public static final float H_username_icon_view = 27.6f;

    public static final float W_password_text = 114f;
    public static final int L_password_text = 78;
    public static final int T_password_text = 210;
    public static final float H_password_text = 48f;

    /**
     * W here is 254, against 454 for the username edit, while L (24) and H (72) match it.
     */
    public static final float W_password_edit = 254f;
    public static final int L_password_edit = 24;
    public static final int T_password_edit = 230;
    public static final float H_password_edit = 72f;

    public static final float W_password_background = 454.8f;
    public static final int L_password_background = 29;
    public static final int T_password_background = 230;
    public static final float H_password_background = 72f;

    public static final float W_password_icon_view = 21.6f;
    public static final int L_password_icon_view = 62;
    public static final int T_password_icon_view = 268;
    public static final float H_password_icon_view = 28.6f;

    public static final float W_register_agreement_check = 360f;
    public static final int L_register_agreement_check = 29;
    public static final int T_register_agreement_check = 335;
    public static final float H_register_agreement_check = 39.6f;

    public static final float W_register_confirm_button = 454.8f;
    public static final int L_register_confirm_button = 29;
    public static final int T_register_confirm_button = 340;
    public static final float H_register_confirm_button = 74.4f;

    public static final float W_register_back_button = 32.8f;
    public static final int L_register_back_button = 470;
    public static final int T_register_back_button = 34;
    public static final float H_register_back_button = 33.4f;

    public static final float W_register_button = 156.8f;
    public static final int L_register_button = 330;
    public static final int T_register_button = 440;
    public static final float H_register_button = 46.4f;

    public static final float W_register_b2l_button = 48f;
    public static final int L_register_b2l_button = 29;
    public static final int T_register_b2l_button = 440;
    public static final float H_register_b2l_button = 48f;

    /**
     * Every value in this group matches the password background group above (29, 230, 454.8, 72).
     */
    public static final float W_register_password_background = 454.8f;
    public static final int L_register_password_background = 29;
    public static final int T_register_password_background = 230;
    public static final float H_register_password_background = 72f;

    /**
     * Every value in this group matches the password edit group above (24, 230, 254, 72).
     */
    public static final float W_register_password_edit = 254f;
    public static final int L_register_password_edit = 24;
    public static final int T_register_password_edit = 230;
    public static final float H_register_password_edit = 72f;

    public static final float W_login = 518.2f;
    /**
     * H_login is 512.6 while H_find below is 512.4, even though the three screen widths are the
     * same.
     */
    public static final float H_login = 512.6f;
    // begin : 登录游戏按钮位置
    public static final float W_login_button = 454.8f;
    public static final int L_login_button = 29;
    public static final int T_login_button = 336;
    public static final float H_login_button = 74.4f;
    // end : 登录游戏按钮位置

    public static final float W_gamelist_icon = 150f;

    public static final float W_login_image = 136.8f;
    public static final int L_login_image = 10;
    public static final int T_login_image = 30;
    public static final float H_login_image = 38.8f;

    public static final float W_login_image_bg = 518.2f;
    public static final int L_login_image_bg = 0;
    public static final int T_login_image_bg = 0;
    public static final float H_login_image_bg = 104.8f;

    public static final float W_facebook_button = 50f;
    public static final int L_facebook_button = 120;
    public static final int T_facebook_button = 432;
    public static final float H_facebook_button = 50f;

    public static final float W_google_button = 60f;
    public static final int L_google_button = 45;
    public static final int T_google_button = 427;
    public static final float H_google_button = 60f;

    public static final float W_share_button = 180f;
    public static final float H_share_button = 70f;

    public static final float W_exit = 456f;
    public static final float H_exit = 237f;

    public static final float W_dialog = 548f;
    public static final float H_dialog = 216f;

    /**
     * Same W as the login and register screens; only H differs.
     */
    public static final float W_find = 518.2f;
    public static final float H_find = 512.4f;

    public static final float W_find_password_text = 130f;
    public static final int L_find_password_text = 380;
    public static final int T_find_password_text = 255;
    public static final float H_find_password_text = 35f;

    public static final float W_find_phone_text = 95f;
    public static final int L_find_phone_text = 65;
    public static final int T_find_phone_text = 140;
    public static final float H_find_phone_text = 40f;

    public static final float W_find_phone_edit = 454.8f;
    public static final int L_find_phone_edit = 100;
    public static final int T_find_phone_edit = 188;
    public static final float H_find_phone_edit = 48f;

    public static final float W_find_phone_icon_button = 19.2f;
    public static final int L_find_phone_icon_button = 65;
    public static final int T_find_phone_icon_button = 193;
    public static final float H_find_phone_icon_button = 31.2f;

    public static final float W_find_verification_code_button = 158.4f;
    public static final int L_find_verification_code_button = 328;
    public static final int T_find_verification_code_button = 275;
    public static final float H_find_verification_code_button = 72f;

    /**
     * The literal 36.f is valid Java for the float 36.0.
     */
    public static final float W_user_list_button = 36f;
    public static final int L_user_list_button = 432;
    public static final int T_user_list_button = 158;
    public static final float H_user_list_button = 36.f;

    public static final float W_user_list_click_button = 48f;
    public static final float H_user_list_click_button = 48f;

    public static final float W_type_button = 8f;
    public static final int L_type_button = 29;
    public static final int T_type_button = 449;
    public static final float H_type_button = 16f;

    public static final float W_find_verification_code_edit = 205f;
    public static final int L_find_verification_code_edit = 100;
    public static final int T_find_verification_code_edit = 286;
    public static final float H_find_verification_code_edit = 48f;

    public static final float W_find_verification_code_background = 454.8f;
    public static final int L_find_verification_code_background = 29;
    public static final int T_find_verification_code_background = 275;
    public static final float H_find_verification_code_background = 72f;

    public static final float W_find_username_text = 95f;
    public static final int L_find_username_text = 65;
    public static final int T_find_username_text = 45;
    public static final float H_find_username_text = 40f;

    /**
     * Shares L (33), T (255) and W (250) with the remember-password group further down; only H
     * differs (35 here, 38 there).
     */
    public static final float W_bind_verification_code_edittext = 250f;
    public static final int L_bind_verification_code_edittext = 33;
    public static final int T_bind_verification_code_edittext = 255;
    public static final float H_bind_verification_code_edittext = 35f;

    public static final float W_find_username_edit = 330f;
    public static final int L_find_username_edit = 100;
    public static final int T_find_username_edit = 78;
    public static final float H_find_username_edit = 48f;

    public static final float W_find_username_background = 454.8f;
    public static final int L_find_username_background = 29;
    public static final int T_find_username_background = 68;
    public static final float H_find_username_background = 72f;

    public static final float W_find_phone_background = 454.8f;
    public static final int L_find_phone_background = 29;
    public static final int T_find_phone_background = 174;
    public static final float H_find_phone_background = 72f;

    /**
     * The ok and back groups have the same W (214.8), T (380) and H (74.4); only L differs (29
     * against 270).
     */
    public static final float W_find_ok_button = 214.8f;
    public static final int L_find_ok_button = 29;
    public static final int T_find_ok_button = 380;
    public static final float H_find_ok_button = 74.4f;

    public static final float W_find_back_button = 214.8f;
    public static final int L_find_back_button = 270;
    public static final int T_find_back_button = 380;
    public static final float H_find_back_button = 74.4f;

    public static final float W_loss_password_button = 136f;
    /**
     * This L_ member is spelled with three s's, unlike its W_, T_ and H_ siblings, so a search on
     * loss_password will not find it.
     */
    public static final int L_losss_password_button = 340;
    public static final int T_loss_password_button = 236;
    public static final float H_loss_password_button = 60.6f;
    public static final float W_loss_password_click_button = 48f;
    public static final float H_loss_password_click_button = 48f;

    public static final float W_find_username_icon_button = 28.8f;
    public static final int L_find_username_icon_button = 65;
    /**
     * The space before the semicolon has no effect on the value 81.
     */
    public static final int T_find_username_icon_button = 81 ;
    public static final float H_find_username_icon_button = 27.6f;

    public static final float W_find_text_icon_button = 24.7f;
    public static final int L_find_text_icon_button = 65;
    public static final int T_find_text_icon_button = 290 ;
    public static final float H_find_text_icon_button = 28.6f;


    public static final float W_remember_password_check = 250f;
    public static final int L_remember_password_check = 33;
    public static final int T_remember_password_check = 255;
    public static final float H_remember_password_check = 38f;

    public static final float H_binding_edit = 95f;

    public static final float W_binding_button = 200f;
    public static final float H_binding_button = 90f;
    /**
     * S_ members are floats except S_b2l_title, which is an int.
     */
    public static final float S_binding_button = 34f;

    public static final float H_changePassw_edit = 90f;

    public static final float W_changePassw_button = 310f;
    public static final float H_changePassw_button = 95f;
    public static final float S_changePassw_button = 36f;
    public static final float S_changePassw_text = 32f;

    public static final float W_binding_submit_button = 360f;

    public static final float W_record_button = 200f;
    public static final float H_record_button = 75f;

    public static final float W_account_left = 36f;
    public static final float L_account_left = 36f;
    public static final float R_account_left = 46f;
    public static final float S_account_text = 32f;
    public static final float H_account_left = 46f;
    public static final float W_account_right = 21f;
    public static final float H_account_right = 33f;
    public static final float H_account_item = 100f;

    public static final float H_userinfo_layout  = 110f;

    public static final float W_userlist_item = 412.8f;
    public static final float H_userlist_item = 52.8f;

    public static final float H_userlist_background = 296.8f;

    public static final int L_userlist_icon = 33;
    public static final int T_userlist_icon = 22;

    public static final float H_userlist_listview = 276.8f;

    public static final float H_showlist_button = 100f;

    public static final float W_showlist_button  = 80f;
    public static final float S_title_text = 32f;
    /**
     * An int, unlike every other S_ member; callers that need a float get a widening conversion
     * automatically.
     */
    public static final int S_b2l_title = 32;
    public static final float S_normal_text = 30f;
    public static final float S_small_button = 28f;
    public static final float S_share_button = 28f;
    public static final float S_tabs_text = 24f;
    public static final float S_username_text = 30f;
    public static final float S_register_agreement_text = 26f;
    public static final float S_button_text = 36f;
    public static final float S_login_image_bg_text = 36f;
    public static final float S_find_username_text = 28f;
    public static final float S_gamelist_button = 34f;
    public static final float S_gamelist_name_text = 42f;
    public static final float S_gamelist_normal_text = 30f;
    public static final float W_gamelist_button = 160f;
    public static final float H_gamelist_button = 70f;

    public static final float H_gamelist_page = 280f;
    public static final float H_gamelist_icon = 150f;

    public static final float S_find_customer_text = 22f;

    /**
     * The L, T and H members that go with this W appear after the customer back-button block, at
     * 470, 452 and 22.4.
     */
    public static final float W_find_customer_button = 9f;
    // begin. 客服界面b2f按钮
    public static final float W_find_customer_back_button = 214.8f;
    /**
     * W, T and H here match the find ok and back groups (214.8, 380, 74.4). The L of 151 differs
     * from both.
     */
    public static final int L_find_customer_back_button = 151;
    public static final int T_find_customer_back_button = 380;
    public static final float H_find_customer_back_button = 74.4f;
    // end. 客服界面b2f按钮

    public static final int L_find_customer_button = 470;
    public static final int T_find_customer_button = 452;
    public static final float H_find_customer_button = 22.4f;

    public static final float W_find_customer_click_button =160f;
    public static final int L_find_customer_click_button = 320;
    public static final int T_find_customer_click_button = 425;
    public static final float H_find_customer_click_button = 72.4f;

    public static final float W_find_customer_talk_to_layout = 475f;
    public static final int L_find_customer_talk_to_layout = 35;
    public static final int T_find_customer_talk_to_layout = 130;
    public static final float H_find_customer_talk_to_layout = 100f;

    /**
     * Together with the talk-to layout T of 130, the four layout T values run 130, 180, 230, 280,
     * a step of 50 each.
     */
    public static final int T_find_customer_number_layout = 280;
    public static final int T_find_customer_visit_web_layout = 230;

    public static final int T_find_customer_email_layout = 180;
    public static final float S_customer_button_text = 34f;
    /**
     * An int like the other T_ members, despite the extra space after the modifiers.
     */
    public static final  int T_fpw_confirm_button = 240;
    public static final int T_fpw_username_edit = 140;

    /**
     * Returns pxValue divided by the context's scaledDensity, rounded to the nearest whole number.
     * It works independently of W, H and the layout table.
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity combines screen density with the user's font-size setting, so the result
        // changes when that setting changes.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for non-negative inputs: 36 px at 2.0
        // gives 18.5, which truncates to 18, and 30 px at 2.625 gives about 11.93, which truncates
        // to 11. Negative inputs are truncated toward zero instead. A scaledDensity of 0 gives
        // Infinity, which the cast turns into Integer.MAX_VALUE.
        return (int) (pxValue / fontScale + 0.5f);
    }

    // Swaps W and H so that W is the short side in portrait and the long side in landscape.
    public static void screenStatus(Context context) {
        // Only the portrait and landscape values are handled; any other orientation value leaves W
        // and H unchanged. context must be non-null, or getResources throws NullPointerException.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The guard makes repeated calls in the same orientation harmless. Starting from
            // 1280/720, the first portrait call swaps the pair to 720/1280, and later portrait
            // calls find W already 720 and do nothing. If W ever held a value other than 720 or
            // 1280, every call would swap again.
            if (ViewSize.W != 720f) {
                // A temporary is needed because W is overwritten before H receives its old value.
                float temp = ViewSize.W;
                ViewSize.W = ViewSize.H;
                ViewSize.H = temp;
            }
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // This is the mirror of the portrait guard. From 720/1280, one landscape call restores
            // 1280/720, and further landscape calls see W already 1280 and leave the pair alone.
            if (ViewSize.W != 1280f){
                float temp = ViewSize.W;
                ViewSize.W = ViewSize.H;
                ViewSize.H = temp;
            }
        }

    }
}
