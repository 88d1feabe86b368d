package com.evrilor.me.capp.pkg_59923611;

public final class R {
	public static final class array {
		public static final int gender_arrays=0x7f060001;
		public static final int string_array_country_codes=0x7f060000;
	}
	public static final class attr {
	}
	public static final class bool {
		/** Whether the Analytics SDK should automatically report uncaught exceptions. */
		public static final int ga_reportUncaughtExceptions=0x7f080001;
		/** Whether the Analytics SDK should automatically report app views. */
		public static final int ga_autoActivityTracking=0x7f080000;
	}
	public static final class color {
public static final int app_splash_bg=0x7f090014;
public static final int app_title_bar=0x7f090013;
public static final int app_title_icon_border=0x7f090015;
public static final int aqua=0x7f09000b;
public static final int black=0x7f090011;
public static final int blue=0x7f09000f;
public static final int fuchsia=0x7f090004;
public static final int gray=0x7f090007;
public static final int green=0x7f09000e;
public static final int lime=0x7f09000c;
public static final int list_row_background=0x7f090001;
public static final int maroon=0x7f09000a;
public static final int navy=0x7f090010;
public static final int olive=0x7f090008;
public static final int purple=0x7f090009;
public static final int red=0x7f090005;
public static final int silver=0x7f090006;
public static final int soothing_black=0x7f090012;
public static final int teal=0x7f09000d;
public static final int textColor=0x7f090000;
public static final int thm_content_text_color=0x7f09001e;
public static final int thm_dark_button_text_color=0x7f090021;
public static final int thm_instructions_text_color=0x7f090020;
public static final int thm_post_primary_text_color=0x7f09001b;
public static final int thm_post_secondary_text_color=0x7f09001c;
public static final int thm_timestamp_text_color=0x7f09001f;
public static final int thm_title_text_color=0x7f09001d;
public static final int thm_top_title_bar_text_color=0x7f090016;
public static final int thm_top_title_bar_text_shadow_color=0x7f090017;
public static final int thm_ui_box_background=0x7f090019;
public static final int thm_ui_box_foreground=0x7f09001a;
public static final int thm_ui_container_background=0x7f090018;
public static final int white=0x7f090002;
public static final int yellow=0x7f090003;
	}
	public static final class dimen {
		public static final int about_tab_container_margin_left=0x7f0a0004;
public static final int about_tab_container_margin_left_extra=0x7f0a0006;
public static final int about_tab_container_margin_right=0x7f0a0005;
public static final int about_tab_container_margin_right_extra=0x7f0a0007;
public static final int about_tab_container_padding_bottom=0x7f0a0003;
public static final int about_tab_container_padding_left=0x7f0a0008;
public static final int about_tab_container_padding_right=0x7f0a0009;
public static final int about_tab_container_padding_top=0x7f0a0002;
public static final int about_tab_element_extra_margin_left=0x7f0a000c;
public static final int about_tab_element_extra_margin_right=0x7f0a000d;
public static final int about_tab_element_margin=0x7f0a000b;
public static final int about_tab_element_padding=0x7f0a000a;
public static final int activity_horizontal_margin=0x7f0a0000;
public static final int activity_vertical_margin=0x7f0a0001;
public static final int shop_tab_container_margin_left=0x7f0a000e;
public static final int shop_tab_container_margin_right=0x7f0a000f;
	}
	public static final class drawable {
		public static final int ab_solid_shadow_holo=0x7f020000;
public static final int box_cartone=0x7f020001;
public static final int box_cartone_empty=0x7f020002;
public static final int btn_default_normal_holo_dark=0x7f020003;
public static final int btn_default_normal_holo_light=0x7f020004;
public static final int btn_group_normal_holo_light=0x7f020005;
public static final int community_post_button_tail_quickreply=0x7f020006;
public static final int community_post_button_tail_quickshare=0x7f020007;
public static final int edit_text_bg_selector=0x7f020008;
public static final int editbox_background_focus_yellow=0x7f020009;
public static final int editbox_background_normal=0x7f02000a;
public static final int gift=0x7f02000b;
public static final int gift_button=0x7f02000c;
public static final int gift_image=0x7f02000d;
public static final int gradient_bg=0x7f02000e;
public static final int gradient_bg_hover=0x7f02000f;
public static final int hourglass_icon=0x7f020010;
public static final int hover_list_row_bg=0x7f020011;
public static final int ibutton=0x7f020012;
public static final int ic_ad_bg=0x7f020013;
public static final int ic_btn_cancel=0x7f020014;
public static final int ic_btn_dark=0x7f020015;
public static final int ic_btn_disabled=0x7f020016;
public static final int ic_btn_white=0x7f020017;
public static final int ic_chat_bubble_left=0x7f020018;
public static final int ic_chat_bubble_right=0x7f020019;
public static final int ic_empty=0x7f02001a;
public static final int ic_error=0x7f02001b;
public static final int ic_launcher=0x7f02001c;
public static final int ic_menu_notifications=0x7f02001d;
public static final int ic_post_bg=0x7f02001e;
public static final int ic_stub=0x7f02001f;
public static final int ic_stub_rich_media=0x7f020020;
public static final int ic_stub_thumb_gift=0x7f020021;
public static final int ic_thumb_gift=0x7f020022;
public static final int ic_thumb_picture=0x7f020023;
public static final int icon=0x7f020024;
public static final int image_bg=0x7f020025;
public static final int img_alert=0x7f020026;
public static final int inline_ad_list_row_bg=0x7f020027;
public static final int layer1=0x7f020028;
public static final int layer2=0x7f020029;
public static final int layer3=0x7f02002a;
public static final int list_row_bg_org=0x7f02002b;
public static final int list_selector=0x7f02002c;
public static final int msg_chats_unregistered=0x7f02002d;
public static final int my_thm_haz_btn_negative=0x7f02002e;
public static final int my_thm_haz_btn_negative_colors=0x7f02002f;
public static final int my_thm_haz_btn_positive=0x7f020030;
public static final int my_thm_haz_btn_positive_colors=0x7f020031;
public static final int no_gifts_sad_face=0x7f020032;
public static final int owner_icon_border=0x7f020033;
public static final int profile_default_pic=0x7f020034;
public static final int profile_pic_placeholder=0x7f020035;
public static final int ptr_pulltorefresh_arrow=0x7f020036;
public static final int public_posts_gift_image_border=0x7f020037;
public static final int red_gift_image=0x7f020038;
public static final int refreshable_listview_arrow=0x7f020039;
public static final int sample_0=0x7f02003a;
public static final int sample_1=0x7f02003b;
public static final int sample_2=0x7f02003c;
public static final int sample_3=0x7f02003d;
public static final int sample_4=0x7f02003e;
public static final int sample_5=0x7f02003f;
public static final int sample_6=0x7f020040;
public static final int sample_7=0x7f020041;
public static final int send_now=0x7f020042;
public static final int shape_gradient_round=0x7f020043;
public static final int shape_rectangleinner=0x7f020044;
public static final int splash=0x7f020045;
public static final int tab_divider=0x7f020046;
public static final int tab_indicator_bg_color1=0x7f020047;
public static final int tab_indicator_bg_color2=0x7f020048;
public static final int tab_indicator_bg_selected=0x7f020049;
public static final int tab_indicator_selector=0x7f02004a;
public static final int tab_text_selector=0x7f02004b;
public static final int textfield_activated_holo_dark=0x7f02004c;
public static final int thm_box_drop_shadow=0x7f02004d;
public static final int thm_box_google_plus=0x7f02004e;
public static final int thm_haz_btn_cancel_search=0x7f02004f;
public static final int thm_haz_btn_negative=0x7f020050;
public static final int thm_haz_btn_negative_colors=0x7f020051;
public static final int thm_haz_btn_negative_normal=0x7f020052;
public static final int thm_haz_btn_negative_pressed=0x7f020053;
public static final int thm_haz_btn_positive=0x7f020054;
public static final int thm_haz_btn_positive_colors=0x7f020055;
public static final int thm_haz_btn_positive_disabled=0x7f020056;
public static final int thm_haz_btn_positive_normal=0x7f020057;
public static final int thm_haz_btn_positive_pressed=0x7f020058;
public static final int thm_haz_cancel_disabled=0x7f020059;
public static final int thm_haz_cancel_enabled=0x7f02005a;
public static final int thm_haz_chatbubble_me_new=0x7f02005b;
public static final int thm_haz_chatbubble_me_old=0x7f02005c;
public static final int thm_haz_chatbubble_others_new=0x7f02005d;
public static final int thm_haz_chatbubble_others_old=0x7f02005e;
public static final int thm_haz_community_notch=0x7f02005f;
public static final int thm_haz_dropdownbg_normal=0x7f020060;
public static final int thm_haz_edittexts=0x7f020061;
public static final int thm_haz_ic_frame=0x7f020062;
public static final int thm_haz_img_arrow_right=0x7f020063;
public static final int thm_haz_logo_evrilor=0x7f020064;
public static final int thm_haz_logo_evrilor_back_ground=0x7f020065;
public static final int thm_haz_msgsent=0x7f020066;
public static final int thm_haz_quick_flag=0x7f020067;
public static final int thm_haz_quick_reply=0x7f020068;
public static final int thm_haz_quick_share=0x7f020069;
public static final int thm_haz_shape_dialog_background=0x7f02006a;
public static final int thm_haz_shape_dialog_bg_bottom=0x7f02006b;
public static final int thm_haz_shape_dialog_bg_top=0x7f02006c;
public static final int thm_haz_shape_gradient_bottom_bar=0x7f02006d;
public static final int thm_haz_shape_gradient_title_bar=0x7f02006e;
public static final int thm_haz_shape_line=0x7f02006f;
public static final int thm_haz_shape_line_dialog=0x7f020070;
public static final int thm_haz_shape_line_rectangle=0x7f020071;
public static final int thm_haz_shape_listview_selector=0x7f020072;
public static final int thm_haz_txtbg_focus=0x7f020073;
public static final int thm_haz_txtbg_normal=0x7f020074;
public static final int triangle=0x7f020075;
public static final int user=0x7f020076;
	}
	public static final class id {
		// library
		public static final int myTabContent=0x01010000;

		public static final int screen_my_profile_edit_ll_full_name=0x7f0d00a9;
		public static final int screen_my_profile_edit_et_first_name=0x7f0d00a7;
		public static final int tv_hint_real_name=0x7f0d00a8;
		public static final int screen_my_profile_edit_textView_user_phone=0x7f0d00a6;
		public static final int screen_profile_linearLayout3=0x7f0d00a4;
		public static final int screen_profile_linearLayout4=0x7f0d00a5;
		public static final int screen_my_profile_edit_line1=0x7f0d00ab;
		public static final int screen_my_profile_edit_relativeLayout9=0x7f0d00ac;
		public static final int screen_my_profile_edit_et_display_name=0x7f0d00a1;
		public static final int screen_my_profile_edit_relativeLayout8=0x7f0d00b0;
		public static final int screen_my_profile_edit_linearlayout_bottom=0x7f0d00b3;
		public static final int tvHintMore=0x7f0d00b2;
		public static final int screen_my_profile_edit_cancel=0x7f0d00b4;
		public static final int screen_my_profile_edit_save=0x7f0d00b5;
		public static final int screen_my_profile_edit_ll_about=0x7f0d00b1;
		public static final int screen_my_profile_edit_ll_display_name=0x7f0d00a2;
		public static final int screen_my_profile_edit_scroll_view=0x7f0d00a0;
		public static final int screen_my_profile_edit_textView_dob=0x7f0d00ae;
		public static final int screen_my_profile_edit_textView11=0x7f0d00ad;

		public static final int code_submit=0x7f0d00be;
		public static final int code_layout=0x7f0d00bc;
		
		public static final int age_text=0x7f0d0098;
		public static final int country_text=0x7f0d009a;
		public static final int gender_text=0x7f0d0099;

		public static final int TheSplashLayout=0x7f0d00c5;
		public static final int SplashImageView=0x7f0d00c6;

		public static final int tvFanDetails=0x7f0d00ce;
		public static final int tvFanName=0x7f0d00cd;
		public static final int fanImage=0x7f0d00cc;

		public static final int customTabLayout=0x7f0d00c7;
		public static final int tvTabIndicator=0x7f0d00c8;
		public static final int title_bar_relativelayout_root=0x7f0d00c9;
		public static final int title_bar_separator_line=0x7f0d00cb;
		public static final int title_bar_textview_header=0x7f0d00ca;

		public static final int imgView_id=0x7f0d0044;

		public static final int shop_list_row_actual_container_layout=0x7f0d00c0;
		public static final int bottom_separator_line_top=0x7f0d0037;

		public static final int shopTabLayout=0x7f0d00c4;
		public static final int tvProductDetails=0x7f0d00c2;
		public static final int ivProductImage=0x7f0d00c1;
		public static final int bOrderProduct=0x7f0d00c3;
		public static final int shopListItemLayout=0x7f0d00bf;
		public static final int text=0x7f0d002e;

		public static final int capp_top_title_bar_parent_container=0x7f0d001b;
		public static final int capp_top_title_bar_bottom_seperator=0x7f0d0020;
		public static final int chat_button_send=0x7f0d0035;
		public static final int chat_edittext_msg=0x7f0d0036;
		public static final int duration_reply=0x7f0d0065;
		public static final int msg_reply=0x7f0d0064;
		public static final int owner_thumbnail1=0x7f0d0015;
		public static final int owner_thumbnail_reply=0x7f0d0061;

		public static final int owner_name1=0x7f0d0016;
		public static final int owner_name_reply=0x7f0d0062;
		public static final int owner_image1=0x7f0d0017;
		public static final int owner_image_reply=0x7f0d0063;

		public static final int owner_details1=0x7f0d0018;
		public static final int layout_country_phone_et_phone=0x7f0d00ba;
		public static final int include_title_bar1=0x7f0d00b6;

		public static final int include_title_bar=0x7f0d0076;
		public static final int layout_chat_screen_item_left_textview_name=0x7f0d0033;

		public static final int layout_chat_screen_item_left_relativelayout_bubblename=0x7f0d0032;

		public static final int layout_chat_screen_item_left_linearlayout_bubble=0x7f0d0031;

		public static final int layout_chat_screen_item_left_imageview_pic=0x7f0d0030;

		public static final int llAboutTabExtraList=0x7f0d0013;
		public static final int llAboutTabExtraListParent=0x7f0d0011;

		public static final int LinearLayout1=0x7f0d0021;


		public static final int ptr_id_header=0x7f0d0070;


		public static final int num_followers=0x7f0d0052;
		public static final int join_group=0x7f0d0054;

		public static final int community_post_row_timeStamp=0x7f0d005d;
		public static final int community_post_row_relativelayout=0x7f0d0055;
		public static final int community_post_owner_details=0x7f0d005c;
		public static final int community_post_row_textview_reply_count=0x7f0d0060;

		public static final int rlInnerAboutTabExtraListItemLayout=0x7f0d0000;
		public static final int ivAboutExtraListItemIcon=0x7f0d0001;
		public static final int tvAboutTabExtraListLabel=0x7f0d0012;

		public static final int tvAboutExtraListItemHeader=0x7f0d0002;
		public static final int tvAboutExtraListItemDescription=0x7f0d0003;



		public static final int userInfoParent=0x7f0d0004;
		public static final int userInfo=0x7f0d0005;
		public static final int sendGiftPanel=0x7f0d000b;
		public static final int giftReceived=0x7f0d0009;

		public static final int giftParent=0x7f0d0008;
		public static final int inviteYourFriends=0x7f0d0007;
		
		public static final int topFansPanelText=0x7f0d000f;

		public static final int sendGiftPanelText=0x7f0d000d;
		public static final int topFansContainerLayout=0x7f0d000e;
		public static final int giftName=0x7f0d0095;
		public static final int hlvRecentGiftsList=0x7f0d000a;
		public static final int textView_id=0x7f0d0045;

		public static final int img_desc=0x7f0d0047;
		public static final int pager=0x7f0d001a;
		public static final int dummyLayout=0x7f0d0086;

		public static final int owner_name=0x7f0d001e;
		public static final int owner_image=0x7f0d001d;

		public static final int owner_details=0x7f0d001f;

		public static final int gridview=0x7f0d0019;
		public static final int action_settings=0x7f0d00d5;

		public static final int duration=0x7f0d002d;

		public static final int image_right=0x7f0d00d0;
		public static final int image_left=0x7f0d00cf;
		public static final int gallery=0x7f0d0014;

		public static final int item_pause_on_fling=0x7f0d00d4;
		public static final int item_pause_on_scroll=0x7f0d00d3;
		public static final int item_clear_disc_cache=0x7f0d00d2;
		public static final int item_clear_memory_cache=0x7f0d00d1;

		public static final int verification_code=0x7f0d00bd;
		public static final int layout_country_phone_tv_code=0x7f0d00b9;
		public static final int layout_country_phone_tv_country=0x7f0d00b8;

		public static final int tv_code=0x7f0d004b;
		public static final int tv_country=0x7f0d004a;
		public static final int error_text=0x7f0d0096;

		public static final int clock=0x7f0d003c;

		public static final int third=0x7f0d0041;
		public static final int second=0x7f0d003f;
		public static final int first=0x7f0d003b;

		public static final int actualtime=0x7f0d003d;
		public static final int set=0x7f0d0042;

		public static final int datepick=0x7f0d0040;

		public static final int cancel=0x7f0d0043;

		public static final int gift_or_rich_media_container_layout=0x7f0d0068;

		public static final int list_row=0x7f0d0066;

		public static final int replies_num=0x7f0d006b;
		public static final int richMediaImage=0x7f0d006a;

		public static final int giftImage=0x7f0d0069;

		public static final int commuinty_post_row_msg=0x7f0d005f;

		public static final int community_post_row_relativelayout_msg=0x7f0d005e;
		public static final int community_post_row_relativelayout1=0x7f0d0059;

		public static final int community_post_row_relativelayout_msgs_header=0x7f0d0056;
		public static final int community_post_row_image=0x7f0d0057;

		public static final int community_post_row_image1=0x7f0d0058;

		public static final int community_post_row_relativelayout_header=0x7f0d005a;
		public static final int community_post_row_grp_name=0x7f0d005b;

		public static final int dialog_ok_line_separator1=0x7f0d003e;

		public static final int artist=0x7f0d0067;
		public static final int btn_cancel_search=0x7f0d009e;
		public static final int btn_register=0x7f0d00bb;
		public static final int button_register=0x7f0d009c;
		public static final int capp_top_title_bar_top_seperator=0x7f0d001c;
		public static final int chat_listview=0x7f0d003a;
		public static final int chat_start_image=0x7f0d0039;
		public static final int dummyLayout1=0x7f0d0084;
		public static final int edittext_search=0x7f0d009d;
		public static final int explore_list=0x7f0d004c;
		public static final int gift_button=0x7f0d000c;
		public static final int group_description=0x7f0d0053;
		public static final int image=0x7f0d0046;
		public static final int inviteFriendsLayout=0x7f0d0006;
		public static final int item_pager_iv_image=0x7f0d0048;
		public static final int lLayoutParent=0x7f0d00b7;
		public static final int layout_chat_screen_item_left_relativelayout_root=0x7f0d002f;
		public static final int layout_chat_screen_item_notification_textview_msg=0x7f0d002c;
		public static final int layout_chat_screen_item_right_imageview_frame=0x7f0d0025;
		public static final int layout_chat_screen_item_right_imageview_message_pic=0x7f0d002a;
		public static final int layout_chat_screen_item_right_imageview_pic=0x7f0d0024;
		public static final int layout_chat_screen_item_right_linearlayout_bubble=0x7f0d0026;
		public static final int layout_chat_screen_item_right_relativelayout_bubblename=0x7f0d0027;
		public static final int layout_chat_screen_item_right_relativelayout_root=0x7f0d0022;
		public static final int layout_chat_screen_item_right_textview_master=0x7f0d0023;
		public static final int layout_chat_screen_item_right_textview_name=0x7f0d0028;
		public static final int layout_chat_screen_item_right_textview_time=0x7f0d0029;
		public static final int layout_chat_screen_notification=0x7f0d002b;
		public static final int layout_public_post_item_imageview_profilepic=0x7f0d006d;
		public static final int layout_public_post_item_imageview_profilepic_explore=0x7f0d004f;
		public static final int layout_public_post_item_imageview_profilepic_frame=0x7f0d006e;
		public static final int layout_public_post_item_imageview_profilepic_frame_explore=0x7f0d0050;
		public static final int layout_public_post_item_textview_from=0x7f0d006f;
		public static final int layout_public_post_item_textview_from_explore=0x7f0d0051;
		public static final int list=0x7f0d006c;
		public static final int list_explore_row=0x7f0d004d;
		public static final int list_row_actual_container_layout=0x7f0d004e;
		public static final int llTopFans=0x7f0d0010;
		public static final int loading=0x7f0d0049;
		public static final int lstCountries=0x7f0d009f;
		public static final int name_text=0x7f0d0097;
		public static final int phone_text=0x7f0d009b;
		public static final int ptr_id_image=0x7f0d0071;
		public static final int ptr_id_last_updated=0x7f0d0075;
		public static final int ptr_id_spinner=0x7f0d0072;
		public static final int ptr_id_text=0x7f0d0074;
		public static final int ptr_id_textwrapper=0x7f0d0073;
		public static final int public_post_abuse_button=0x7f0d0094;
		public static final int public_post_replies_action_bar_layout=0x7f0d0085;
		public static final int public_post_replies_inline_image=0x7f0d008c;
		public static final int public_post_replies_line_separator=0x7f0d008d;
		public static final int public_post_replies_line_separator1=0x7f0d008e;
		public static final int public_post_replies_ll_fetched_replies=0x7f0d0090;
		public static final int public_post_replies_owner_post_content=0x7f0d008b;
		public static final int public_post_replies_owner_post_holder_layout=0x7f0d0089;
		public static final int public_post_replies_owner_post_timestamp=0x7f0d008a;
		public static final int public_post_replies_scroll_container=0x7f0d0087;
		public static final int public_post_replies_scroll_container_layout=0x7f0d0088;
		public static final int public_post_replies_textView_replycount=0x7f0d008f;
		public static final int public_post_reply_button=0x7f0d0092;
		public static final int public_post_share_button=0x7f0d0093;
		public static final int public_post_show_replies_parent_container=0x7f0d0083;
		public static final int relative_layout_2=0x7f0d0038;
		public static final int screen_chat_relativelayout_buttons=0x7f0d0034;
		public static final int screen_my_profile_edit_imageView_more2=0x7f0d00af;
		public static final int screen_my_profile_edit_linearLayout3=0x7f0d00aa;
		public static final int screen_public_post_form_scrolview_root=0x7f0d0077;
		public static final int screen_public_post_linearlayout_bottom=0x7f0d0091;
		public static final int screen_public_post_reply_cancel=0x7f0d0081;
		public static final int screen_public_post_reply_editText=0x7f0d0080;
		public static final int screen_public_post_reply_heading_separator_line=0x7f0d007a;
		public static final int screen_public_post_reply_imageview_userpic=0x7f0d007e;
		public static final int screen_public_post_reply_imageview_userpic_frame=0x7f0d007f;
		public static final int screen_public_post_reply_linearlayout_bottom=0x7f0d0078;
		public static final int screen_public_post_reply_linearlayout_top=0x7f0d0079;
		public static final int screen_public_post_reply_message_separator_line=0x7f0d007b;
		public static final int screen_public_post_reply_relativelayout_reply=0x7f0d007c;
		public static final int screen_public_post_reply_send=0x7f0d0082;
		public static final int screen_public_post_reply_textview_count=0x7f0d007d;
		public static final int tv_hint_group_name=0x7f0d00a3;
	}
	public static final class layout {
		public static final int about_tab_extra_list_item=0x7f030000;
public static final int about_tab_layout=0x7f030001;
public static final int about_tab_prac=0x7f030002;
public static final int ac_home=0x7f030003;
public static final int ac_image_gallery=0x7f030004;
public static final int ac_image_grid=0x7f030005;
public static final int ac_image_list=0x7f030006;
public static final int ac_image_pager=0x7f030007;
public static final int activity_order=0x7f030008;
public static final int activity_send_agift=0x7f030009;
public static final int capp_top_title_bar=0x7f03000a;
public static final int chat_list=0x7f03000b;
public static final int chat_list_row_owner=0x7f03000c;
public static final int chat_list_row_sender=0x7f03000d;
public static final int chat_tab_layout=0x7f03000e;
public static final int dialog_date_picker=0x7f03000f;
public static final int grid_item=0x7f030010;
public static final int item_gallery_image=0x7f030011;
public static final int item_grid_image=0x7f030012;
public static final int item_list_image=0x7f030013;
public static final int item_pager_image=0x7f030014;
public static final int layout_country_sel_item=0x7f030015;
public static final int layout_explore=0x7f030016;
public static final int layout_explore_rows=0x7f030017;
public static final int layout_public_item=0x7f030018;
public static final int layout_reply_list_row=0x7f030019;
public static final int main_activity=0x7f03001a;
public static final int posts_list_row=0x7f03001b;
public static final int posts_tab_layout=0x7f03001c;
public static final int posts_tab_multigroup_row_layout=0x7f03001d;
public static final int ptr_header=0x7f03001e;
public static final int public_post_reply=0x7f03001f;
public static final int public_post_show_replies=0x7f030020;
public static final int public_post_show_replies_action_bar=0x7f030021;
public static final int recent_gifts_list_item=0x7f030022;
public static final int registration_screen=0x7f030023;
public static final int screen_country_sel=0x7f030024;
public static final int screen_profile=0x7f030025;
public static final int screen_registration=0x7f030026;
public static final int shop_list_item=0x7f030027;
public static final int shop_tab_layout=0x7f030028;
public static final int splash=0x7f030029;
public static final int tab_divider=0x7f03002a;
public static final int tab_indicator_layout=0x7f03002b;
public static final int title_bar_indicating_posts=0x7f03002c;
public static final int top_fans_list_item=0x7f03002d;
public static final int widget=0x7f03002e;
	}
	public static final class menu {
		public static final int main_menu=0x7f0c0000;
public static final int send_agift=0x7f0c0001;
	}
	public static final class raw {
		public static final int song=0x7f050000;
	}
	public static final class string {
		public static final int action_settings=0x7f070045;
public static final int _140=0x7f07004d;
public static final int a_quick_brown_fox_jumps_over_the_lazy_dog_aaa_aaaaa_aaaa_aaaaa_aaaaa_aaaaa_aaaa_aaaaaaa_aaaaaaaaaaa=0x7f070077;
public static final int about_optional_=0x7f07004c;
public static final int ac_name_image_gallery=0x7f07001b;
public static final int ac_name_image_grid=0x7f070019;
public static final int ac_name_image_list=0x7f070018;
public static final int ac_name_image_pager=0x7f07001a;
public static final int adDurationText=0x7f07003b;
public static final int already_registered=0x7f070066;
public static final int alertApp=0x7f07000a;
public static final int app_name=0x7f070003;
public static final int button_image_gallery=0x7f070024;
public static final int button_image_grid=0x7f070022;
public static final int button_image_list=0x7f070021;
public static final int button_image_pager=0x7f070023;
public static final int cancel=0x7f070041;
public static final int characters_1_50=0x7f070062;
public static final int chatRoomName=0x7f07000c;
public static final int commitId=0x7f07000d;
public static final int contact_admin_msg=0x7f070008;
public static final int country=0x7f070004;
public static final int country_code=0x7f070005;
public static final int country_sel_search=0x7f070051;
public static final int country_sel_title=0x7f070052;
public static final int date_of_birth=0x7f07004b;
public static final int default_country_code=0x7f070056;
public static final int default_country_name=0x7f070055;
public static final int default_phone_max_length=0x7f070057;
public static final int default_phone_min_length=0x7f070058;
public static final int descr_image=0x7f070025;
public static final int describe_yourself=0x7f07004e;
public static final int edit_profile=0x7f07005b;
public static final int email=0x7f070063;
public static final int emptyShopItemsListLabel=0x7f070017;
public static final int error_config=0x7f070065;
public static final int format=0x7f070034;
public static final int ga_trackingId=0x7f070000;
public static final int gcm_deleted=0x7f07006c;
public static final int gcm_error=0x7f07006a;
public static final int gcm_message=0x7f070069;
public static final int gcm_recoverable_error=0x7f07006b;
public static final int gcm_registered=0x7f070067;
public static final int gcm_unregistered=0x7f070068;
public static final int gender=0x7f07004a;
public static final int getAboutTabExtraList=0x7f07002f;
public static final int getCreateRoomUrl=0x7f070053;
public static final int getGiftURL=0x7f07002d;
public static final int getGifts=0x7f07002e;
public static final int getGroupInfo=0x7f070030;
public static final int getStreamMethod=0x7f070032;
public static final int getStreamURL=0x7f07002c;
public static final int groupId=0x7f070002;
public static final int hello=0x7f070027;
public static final int hello_world=0x7f070046;
public static final int helps_people_discover_you_better=0x7f07004f;
public static final int hint_display_name=0x7f07005d;
public static final int hint_name=0x7f070061;
public static final int image=0x7f070036;
public static final int in_reply_to=0x7f070029;
public static final int inline_ad_background_color=0x7f07000f;
public static final int inline_ad_tag=0x7f070006;
public static final int inline_ad_text_color=0x7f070010;
public static final int inline_ad_text_size=0x7f070011;
public static final int inviteMessage=0x7f07000e;
public static final int invite_your_friends=0x7f070026;
public static final int isGroupPrivate=0x7f070007;
public static final int label_activity_examples=0x7f07001c;
public static final int lazyVerification=0x7f070009;
public static final int medium=0x7f070035;
public static final int menu_item_clear_disc_cache=0x7f07001e;
public static final int menu_item_clear_memory_cache=0x7f07001d;
public static final int menu_item_pause_on_fling=0x7f070020;
public static final int menu_item_pause_on_scroll=0x7f07001f;
public static final int msgOnPurchase=0x7f070015;
public static final int must_characters_5_15=0x7f07005e;
public static final int name=0x7f070060;
public static final int networkUnavailable=0x7f07002b;
public static final int noGroups=0x7f070079;
public static final int noPosts=0x7f070078;
public static final int options_clear=0x7f070074;
public static final int options_exit=0x7f070075;
public static final int options_register=0x7f070072;
public static final int options_unregister=0x7f070073;
public static final int other_details_optional=0x7f070064;
public static final int ownerName=0x7f070031;
public static final int phone_number=0x7f07005f;
public static final int ptr_last_updated=0x7f07003a;
public static final int ptr_pull_to_refresh=0x7f070037;
public static final int ptr_refreshing=0x7f070039;
public static final int ptr_release_to_refresh=0x7f070038;
public static final int public_post_text=0x7f070043;
public static final int quick_abuse=0x7f07003e;
public static final int quick_reply=0x7f07003c;
public static final int quick_share=0x7f07003d;
public static final int recentItemLabel=0x7f070012;
public static final int reg_country=0x7f070054;
public static final int register_note=0x7f07005a;
public static final int reply_length_max_count=0x7f07002a;
public static final int required_fields=0x7f070050;
public static final int save=0x7f070042;
public static final int send=0x7f070028;
public static final int sendActionlabel=0x7f070013;
public static final int server_register_error=0x7f070070;
public static final int server_registered=0x7f07006e;
public static final int server_registering=0x7f07006d;
public static final int server_unregister_error=0x7f070071;
public static final int server_unregistered=0x7f07006f;
public static final int sms_pay=0x7f070049;
public static final int storeListing=0x7f070016;
public static final int submit=0x7f070059;
public static final int tap_here_to_register=0x7f070048;
public static final int templateName=0x7f070001;
public static final int title_activity_order=0x7f070076;
public static final int title_activity_send_agift=0x7f070044;
public static final int title_bar_connecting=0x7f07003f;
public static final int topFansLabel=0x7f070014;
public static final int type_a_message=0x7f070047;
public static final int userDescription=0x7f070040;
public static final int user_name=0x7f07005c;
public static final int v=0x7f070033;
public static final int welcomeMessage=0x7f07000b;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b0007;
public static final int AppTheme=0x7f0b0008;
public static final int Theme_Transparent=0x7f0b0009;
		public static final int ptr_header=0x7f0b0001;
/** Container View ----------------------------- */
		public static final int ptr_headerContainer=0x7f0b0000;
public static final int ptr_arrow=0x7f0b0002;
public static final int ptr_spinner=0x7f0b0003;
public static final int ptr_textwrapper=0x7f0b0004;
/** The pull-to-refresh label text colors */
		public static final int ptr_text=0x7f0b0005;
/** The pull-to-refresh last updated text colors */
		public static final int ptr_last_updated=0x7f0b0006;
public static final int tabIndicatorStyle=0x7f0b000a;
public static final int styleName=0x7f0b000b;
	}
	public static final class xml {
		public static final int widget_provider=0x7f040000;
	}
}
