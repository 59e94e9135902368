package com.dalrimex.androidpuzzle;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771971;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771973;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2130837504;
        public static final int common_signin_btn_dark_text_default = 2130837505;
        public static final int common_signin_btn_dark_text_disabled = 2130837506;
        public static final int common_signin_btn_dark_text_focused = 2130837507;
        public static final int common_signin_btn_dark_text_pressed = 2130837508;
        public static final int common_signin_btn_default_background = 2130837509;
        public static final int common_signin_btn_light_text_default = 2130837510;
        public static final int common_signin_btn_light_text_disabled = 2130837511;
        public static final int common_signin_btn_light_text_focused = 2130837512;
        public static final int common_signin_btn_light_text_pressed = 2130837513;
        public static final int common_signin_btn_text_dark = 2130837514;
        public static final int common_signin_btn_text_light = 2130837515;
    }

    public static final class dimen {
        public static final int padding_large = 2130903040;
        public static final int padding_medium = 2130903041;
        public static final int padding_small = 2130903042;
    }

    public static final class drawable {
        public static final int btn_3x3 = 2130968576;
        public static final int btn_bg = 2130968577;
        public static final int btn_bg_selected = 2130968578;
        public static final int button_bg = 2130968579;
        public static final int common_full_open_on_phone = 2130968580;
        public static final int common_ic_googleplayservices = 2130968581;
        public static final int common_signin_btn_icon_dark = 2130968582;
        public static final int common_signin_btn_icon_disabled_dark = 2130968583;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130968584;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130968585;
        public static final int common_signin_btn_icon_disabled_light = 2130968586;
        public static final int common_signin_btn_icon_focus_dark = 2130968587;
        public static final int common_signin_btn_icon_focus_light = 2130968588;
        public static final int common_signin_btn_icon_light = 2130968589;
        public static final int common_signin_btn_icon_normal_dark = 2130968590;
        public static final int common_signin_btn_icon_normal_light = 2130968591;
        public static final int common_signin_btn_icon_pressed_dark = 2130968592;
        public static final int common_signin_btn_icon_pressed_light = 2130968593;
        public static final int common_signin_btn_text_dark = 2130968594;
        public static final int common_signin_btn_text_disabled_dark = 2130968595;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130968596;
        public static final int common_signin_btn_text_disabled_focus_light = 2130968597;
        public static final int common_signin_btn_text_disabled_light = 2130968598;
        public static final int common_signin_btn_text_focus_dark = 2130968599;
        public static final int common_signin_btn_text_focus_light = 2130968600;
        public static final int common_signin_btn_text_light = 2130968601;
        public static final int common_signin_btn_text_normal_dark = 2130968602;
        public static final int common_signin_btn_text_normal_light = 2130968603;
        public static final int common_signin_btn_text_pressed_dark = 2130968604;
        public static final int common_signin_btn_text_pressed_light = 2130968605;
        public static final int ic_action_search = 2130968606;
        public static final int ic_launcher = 2130968607;
        public static final int ic_plusone_medium_off_client = 2130968608;
        public static final int ic_plusone_small_off_client = 2130968609;
        public static final int ic_plusone_standard_off_client = 2130968610;
        public static final int ic_plusone_tall_off_client = 2130968611;
        public static final int icon_01_big = 2130968612;
        public static final int instructions = 2130968613;
        public static final int logo_01 = 2130968614;
        public static final int logo_02 = 2130968615;
        public static final int matrix_bg = 2130968616;
        public static final int slide_bg_nologo = 2130968617;
    }

    public static final class id {
        public static final int adjust_height = 2131034112;
        public static final int adjust_width = 2131034113;
        public static final int buttonChooseImage = 2131034114;
        public static final int buttonChoseYourImage = 2131034115;
        public static final int buttonGetDeluxe = 2131034116;
        public static final int buttonHowToPlay = 2131034117;
        public static final int buttonMatrix = 2131034118;
        public static final int buttonNewGame = 2131034119;
        public static final int buttonQuit = 2131034120;
        public static final int buttonScore = 2131034121;
        public static final int buttonStartGame = 2131034122;
        public static final int buttonTakePhoto = 2131034123;
        public static final int howtoImageInstructions = 2131034124;
        public static final int imageTextDesc = 2131034125;
        public static final int imageTextTitle = 2131034126;
        public static final int imageViewLogo = 2131034127;
        public static final int imageViewThumb = 2131034128;
        public static final int matrixImageViewItem = 2131034129;
        public static final int matrixList = 2131034130;
        public static final int matrixTextViewItem = 2131034131;
        public static final int menu_settings = 2131034132;
        public static final int none = 2131034133;
        public static final int saveButtonBack = 2131034134;
        public static final int saveButtonSave = 2131034135;
        public static final int saveEditName = 2131034136;
        public static final int saveTextCongratulations = 2131034137;
        public static final int saveTextEnterName = 2131034138;
        public static final int saveTextScoreTable = 2131034139;
        public static final int savelistTop = 2131034140;
        public static final int scoreButtonEasy = 2131034141;
        public static final int scoreButtonExtreme = 2131034142;
        public static final int scoreButtonHard = 2131034143;
        public static final int scoreButtonMedium = 2131034144;
        public static final int scoreListView = 2131034145;
        public static final int scoreTextName = 2131034146;
        public static final int scoreTextNoRec = 2131034147;
        public static final int scoreTextScore = 2131034148;
        public static final int scoreTextViewTitle = 2131034149;
        public static final int textViewOptions = 2131034150;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131099648;
    }

    public static final class layout {
        public static final int howtoplay = 2131165184;
        public static final int main_menu = 2131165185;
        public static final int options = 2131165186;
        public static final int options_image_item = 2131165187;
        public static final int options_matrix = 2131165188;
        public static final int options_matrix_item = 2131165189;
        public static final int savescore = 2131165190;
        public static final int score = 2131165191;
        public static final int score_item = 2131165192;
    }

    public static final class menu {
        public static final int main_game = 2131230721;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131296256;
    }

    public static final class string {
        public static final int accept = 2131361792;
        public static final int app_name = 2131361795;
        public static final int auth_google_play_services_client_facebook_display_name = 2131361796;
        public static final int auth_google_play_services_client_google_display_name = 2131361797;
        public static final int back = 2131361798;
        public static final int choose_image = 2131361799;
        public static final int choose_image_from_phone = 2131361800;
        public static final int common_android_wear_notification_needs_update_text = 2131361801;
        public static final int common_android_wear_update_text = 2131361802;
        public static final int common_android_wear_update_title = 2131361803;
        public static final int common_google_play_services_api_unavailable_text = 2131361804;
        public static final int common_google_play_services_enable_button = 2131361805;
        public static final int common_google_play_services_enable_text = 2131361806;
        public static final int common_google_play_services_enable_title = 2131361807;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131361808;
        public static final int common_google_play_services_install_button = 2131361809;
        public static final int common_google_play_services_install_text_phone = 2131361810;
        public static final int common_google_play_services_install_text_tablet = 2131361811;
        public static final int common_google_play_services_install_title = 2131361812;
        public static final int common_google_play_services_invalid_account_text = 2131361813;
        public static final int common_google_play_services_invalid_account_title = 2131361814;
        public static final int common_google_play_services_needs_enabling_title = 2131361815;
        public static final int common_google_play_services_network_error_text = 2131361816;
        public static final int common_google_play_services_network_error_title = 2131361817;
        public static final int common_google_play_services_notification_needs_update_title = 2131361818;
        public static final int common_google_play_services_notification_ticker = 2131361819;
        public static final int common_google_play_services_sign_in_failed_text = 2131361820;
        public static final int common_google_play_services_sign_in_failed_title = 2131361821;
        public static final int common_google_play_services_unknown_issue = 2131361822;
        public static final int common_google_play_services_unsupported_text = 2131361823;
        public static final int common_google_play_services_unsupported_title = 2131361824;
        public static final int common_google_play_services_update_button = 2131361825;
        public static final int common_google_play_services_update_text = 2131361826;
        public static final int common_google_play_services_update_title = 2131361827;
        public static final int common_google_play_services_updating_text = 2131361828;
        public static final int common_google_play_services_updating_title = 2131361829;
        public static final int common_open_on_phone = 2131361830;
        public static final int common_signin_button_text = 2131361831;
        public static final int common_signin_button_text_long = 2131361832;
        public static final int congratulate = 2131361833;
        public static final int create_calendar_message = 2131361834;
        public static final int create_calendar_title = 2131361835;
        public static final int decline = 2131361836;
        public static final int deluxe_version = 2131361837;
        public static final int easy = 2131361838;
        public static final int extreme = 2131361839;
        public static final int finish = 2131361840;
        public static final int hard = 2131361841;
        public static final int hello_world = 2131361842;
        public static final int how_to_paly = 2131361843;
        public static final int matrix = 2131361844;
        public static final int medium = 2131361845;
        public static final int menu_settings = 2131361846;
        public static final int new_game = 2131361847;
        public static final int no_records = 2131361848;
        public static final int not_congratulate = 2131361849;
        public static final int options = 2131361850;
        public static final int quit = 2131361851;
        public static final int save = 2131361852;
        public static final int score = 2131361853;
        public static final int score_table = 2131361854;
        public static final int start_game = 2131361855;
        public static final int store_picture_message = 2131361856;
        public static final int store_picture_title = 2131361857;
        public static final int take_photo = 2131361858;
        public static final int title_activity_main_game = 2131361859;
        public static final int your_name = 2131361861;
    }

    public static final class style {
        public static final int AppTheme = 2131427328;
        public static final int Theme_IAPTheme = 2131427329;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    }
}
