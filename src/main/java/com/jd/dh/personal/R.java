package com.jd.dh.personal;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int tabIndicatorColor = 0x7e010000;

    public static final int tabIndicatorHeight = 0x7e010001;

    public static final int tabIndicatorWidth = 0x7e010002;

    public static final int tabSelectTextColor = 0x7e010003;

    public static final int tabTextColor = 0x7e010004;

    public static final int tabTextSize = 0x7e010005;

    public static final int tab_Mode = 0x7e010006;

    public static final int imgSrc = 0x7e010007;

    public static final int markSrc = 0x7e010008;
  }

  public static final class color {
    private color() {}

    public static final int bg_color = 0x7e020000;

    public static final int filter_item_checked = 0x7e020001;

    public static final int global_gray = 0x7e020002;

    public static final int global_text_color = 0x7e020003;
  }

  public static final class drawable {
    private drawable() {}

    public static final int avatar_edit_bg = 0x7e030000;

    public static final int contact_us_share_more = 0x7e030001;

    public static final int dialog_list_bottom = 0x7e030002;

    public static final int dialog_list_button = 0x7e030003;

    public static final int dialog_list_top = 0x7e030004;

    public static final int ic_arrow_right = 0x7e030005;

    public static final int ic_defaut_avatar = 0x7e030006;

    public static final int ic_more_black = 0x7e030007;

    public static final int ic_phone = 0x7e030008;

    public static final int ic_protected = 0x7e030009;

    public static final int ic_save_blue = 0x7e03000a;

    public static final int icon_mycard_save = 0x7e03000b;

    public static final int icon_mycard_shared = 0x7e03000c;

    public static final int icon_person_info_tip = 0x7e03000d;

    public static final int img_back_black = 0x7e03000e;

    public static final int img_title_back_black = 0x7e03000f;

    public static final int personal_adapter_list_grid_bg = 0x7e030010;

    public static final int personal_avatar_check_bg = 0x7e030011;

    public static final int personal_avatar_diag_dot = 0x7e030012;

    public static final int personal_certify_default_avatar = 0x7e030013;

    public static final int personal_checking_bg = 0x7e030014;

    public static final int personal_contact_us_header = 0x7e030015;

    public static final int personal_contact_us_qr = 0x7e030016;

    public static final int personal_dialog_select_title_bg = 0x7e030017;

    public static final int personal_ic_arrow_drop_down = 0x7e030018;

    public static final int personal_ic_arrow_right = 0x7e030019;

    public static final int personal_ic_avatar_man = 0x7e03001a;

    public static final int personal_ic_avatar_woman = 0x7e03001b;

    public static final int personal_ic_delete = 0x7e03001c;

    public static final int personal_ic_img_delete = 0x7e03001d;

    public static final int personal_ic_info_black = 0x7e03001e;

    public static final int personal_ic_notice = 0x7e03001f;

    public static final int personal_ic_rx_sign_finish = 0x7e030020;

    public static final int personal_ic_share = 0x7e030021;

    public static final int personal_ic_take_photo = 0x7e030022;

    public static final int personal_icon_add_pic = 0x7e030023;

    public static final int personal_icon_delete = 0x7e030024;

    public static final int personal_icon_people_check = 0x7e030025;

    public static final int personal_icon_selected = 0x7e030026;

    public static final int personal_img_cert_practice_demo = 0x7e030027;

    public static final int personal_img_patient_avatar = 0x7e030028;

    public static final int personal_img_sel_bg = 0x7e030029;

    public static final int personal_img_share = 0x7e03002a;

    public static final int personal_layer_img_sel_bg = 0x7e03002b;

    public static final int personal_load_empty_icon = 0x7e03002c;

    public static final int personal_search_bg = 0x7e03002d;

    public static final int personal_search_ci = 0x7e03002e;

    public static final int personal_search_del_ic = 0x7e03002f;

    public static final int personal_selector_dialog_bg = 0x7e030030;

    public static final int personal_shape_contact_us_bg_10 = 0x7e030031;

    public static final int personal_shape_contact_us_bg_16 = 0x7e030032;

    public static final int personal_shape_dark_bg = 0x7e030033;

    public static final int personal_shape_dash_line = 0x7e030034;

    public static final int personal_shape_edit_desc_bg = 0x7e030035;

    public static final int personal_shape_edit_un_select = 0x7e030036;

    public static final int personal_shape_img_sel_bg = 0x7e030037;

    public static final int personal_shape_my_qrcode_bg = 0x7e030038;

    public static final int personal_shape_mycard_button_bg = 0x7e030039;

    public static final int personal_shape_mycard_code_bg = 0x7e03003a;

    public static final int personal_shape_mycard_info_bg = 0x7e03003b;

    public static final int personal_shape_register_profession_bg_16 = 0x7e03003c;

    public static final int personal_shape_register_profession_bg_8 = 0x7e03003d;

    public static final int personal_shape_rx_sign_finish_bg = 0x7e03003e;

    public static final int personal_shape_rx_sign_finish_dot = 0x7e03003f;

    public static final int personal_shape_single_dialog_bg_10 = 0x7e030040;

    public static final int personal_shape_single_dialog_bg_16 = 0x7e030041;

    public static final int personal_svg_rx_sign_finish_contact = 0x7e030042;

    public static final int personal_svg_rx_sign_finish_download = 0x7e030043;

    public static final int personal_svg_rx_sign_finish_preview = 0x7e030044;

    public static final int personal_upload_avatar_default = 0x7e030045;

    public static final int personal_view_simple_pic = 0x7e030046;

    public static final int pictures = 0x7e030047;

    public static final int qr_contact_us = 0x7e030048;

    public static final int shape_accept_corner_18dp = 0x7e030049;

    public static final int share_to_time_line = 0x7e03004a;

    public static final int share_to_weixin = 0x7e03004b;
  }

  public static final class id {
    private id() {}

    public static final int adapter_item_list_grid_tv = 0x7e040000;

    public static final int adapter_select_check_iv = 0x7e040001;

    public static final int adapter_select_list_gv = 0x7e040002;

    public static final int adapter_select_list_title_tv = 0x7e040003;

    public static final int adapter_select_title_tv = 0x7e040004;

    public static final int adapter_select_under_line = 0x7e040005;

    public static final int avatar = 0x7e040006;

    public static final int avatar_change_tv = 0x7e040007;

    public static final int big_avatar = 0x7e040008;

    public static final int bottom = 0x7e040009;

    public static final int bottom_authorview = 0x7e04000a;

    public static final int bottom_dialog_cancel = 0x7e04000b;

    public static final int bottom_dialog_confirm = 0x7e04000c;

    public static final int bottom_dialog_container = 0x7e04000d;

    public static final int bottom_dialog_single_cancel = 0x7e04000e;

    public static final int bottom_dialog_single_ok = 0x7e04000f;

    public static final int bottom_dialog_single_rv = 0x7e040010;

    public static final int bottom_dialog_single_title = 0x7e040011;

    public static final int btnAlbumSelected = 0x7e040012;

    public static final int btnCancel = 0x7e040013;

    public static final int btnConfirm = 0x7e040014;

    public static final int contact_us_cl = 0x7e040015;

    public static final int contact_us_header = 0x7e040016;

    public static final int contact_us_qr = 0x7e040017;

    public static final int contact_us_qr_iv = 0x7e040018;

    public static final int contact_us_qr_tv = 0x7e040019;

    public static final int contact_us_save_pic = 0x7e04001a;

    public static final int contact_us_title = 0x7e04001b;

    public static final int dayWheel = 0x7e04001c;

    public static final int detail_img_view_title = 0x7e04001d;

    public static final int dhapp_edit_desc_et_desc = 0x7e04001e;

    public static final int dhapp_edit_desc_iv_back = 0x7e04001f;

    public static final int dhapp_edit_desc_tv_cleat_all = 0x7e040020;

    public static final int dhapp_edit_desc_tv_number = 0x7e040021;

    public static final int dhapp_edit_desc_tv_number_line = 0x7e040022;

    public static final int dhapp_edit_desc_tv_number_line_2 = 0x7e040023;

    public static final int dhapp_edit_desc_tv_save = 0x7e040024;

    public static final int dhapp_edit_desc_tv_tip = 0x7e040025;

    public static final int dhapp_edit_desc_tv_title = 0x7e040026;

    public static final int dhapp_edit_desc_v_background = 0x7e040027;

    public static final int dhapp_edit_desc_v_status_bar = 0x7e040028;

    public static final int dialog_btn_negative = 0x7e040029;

    public static final int dialog_btn_positive = 0x7e04002a;

    public static final int dialog_btn_separator = 0x7e04002b;

    public static final int dialog_caption = 0x7e04002c;

    public static final int dialog_message = 0x7e04002d;

    public static final int dialog_title_bg = 0x7e04002e;

    public static final int doctor_register_call_customer_service = 0x7e04002f;

    public static final int enhance_tab_view = 0x7e040030;

    public static final int flTitleBar = 0x7e040031;

    public static final int fmImageList = 0x7e040032;

    public static final int hospital = 0x7e040033;

    public static final int ic_back = 0x7e040034;

    public static final int img = 0x7e040035;

    public static final int img_container_grid = 0x7e040036;

    public static final int img_preview_indicator = 0x7e040037;

    public static final int img_preview_viewpager = 0x7e040038;

    public static final int item_icon = 0x7e040039;

    public static final int item_label = 0x7e04003a;

    public static final int ivBack = 0x7e04003b;

    public static final int ivQrCode = 0x7e04003c;

    public static final int ivRight = 0x7e04003d;

    public static final int ivTakePhoto = 0x7e04003e;

    public static final int iv_back = 0x7e04003f;

    public static final int iv_info = 0x7e040040;

    public static final int iv_share = 0x7e040041;

    public static final int iv_top_tips_icon = 0x7e040042;

    public static final int large_mask_image = 0x7e040043;

    public static final int layout_large_mask = 0x7e040044;

    public static final int layout_practice_demo_area = 0x7e040045;

    public static final int llQrCode = 0x7e040046;

    public static final int ll_top_tips_frame = 0x7e040047;

    public static final int mark = 0x7e040048;

    public static final int middleView = 0x7e040049;

    public static final int mine_doc_info_avatar = 0x7e04004a;

    public static final int mine_doc_info_cooperative_agency = 0x7e04004b;

    public static final int mine_doc_info_cooperative_agency_tv = 0x7e04004c;

    public static final int mine_doc_info_department_tv = 0x7e04004d;

    public static final int mine_doc_info_department_view = 0x7e04004e;

    public static final int mine_doc_info_goodat = 0x7e04004f;

    public static final int mine_doc_info_goodat_tv = 0x7e040050;

    public static final int mine_doc_info_hospital_tv = 0x7e040051;

    public static final int mine_doc_info_hospital_view = 0x7e040052;

    public static final int mine_doc_info_introduction = 0x7e040053;

    public static final int mine_doc_info_introduction_tv = 0x7e040054;

    public static final int mine_doc_info_item_dialog_select_ll = 0x7e040055;

    public static final int mine_doc_info_item_dialog_select_tv = 0x7e040056;

    public static final int mine_doc_info_item_input_et = 0x7e040057;

    public static final int mine_doc_info_item_input_ll = 0x7e040058;

    public static final int mine_doc_info_item_input_number = 0x7e040059;

    public static final int mine_doc_info_item_label = 0x7e04005a;

    public static final int mine_doc_info_item_licence_ll = 0x7e04005b;

    public static final int mine_doc_info_item_select_label = 0x7e04005c;

    public static final int mine_doc_info_item_select_ll = 0x7e04005d;

    public static final int mine_doc_info_item_select_rv = 0x7e04005e;

    public static final int mine_doc_info_item_tv = 0x7e04005f;

    public static final int mine_doc_info_item_view = 0x7e040060;

    public static final int mine_doc_info_item_view_simple = 0x7e040061;

    public static final int mine_doc_info_license_tv = 0x7e040062;

    public static final int mine_doc_info_license_view = 0x7e040063;

    public static final int mine_doc_info_name_tv = 0x7e040064;

    public static final int mine_doc_info_profession = 0x7e040065;

    public static final int mine_doc_info_profession_tv = 0x7e040066;

    public static final int mine_doc_info_title_tv = 0x7e040067;

    public static final int mine_doc_info_title_view = 0x7e040068;

    public static final int mine_item_tips = 0x7e040069;

    public static final int mode_fixed = 0x7e04006a;

    public static final int mode_scrollable = 0x7e04006b;

    public static final int monthWheel = 0x7e04006c;

    public static final int mycard_button = 0x7e04006d;

    public static final int mycard_code_info = 0x7e04006e;

    public static final int mycard_info_adepter = 0x7e04006f;

    public static final int mycard_info_department = 0x7e040070;

    public static final int mycard_info_hospital = 0x7e040071;

    public static final int mycard_info_introduction = 0x7e040072;

    public static final int mycard_info_name = 0x7e040073;

    public static final int mycard_info_title = 0x7e040074;

    public static final int mycard_layout = 0x7e040075;

    public static final int mycard_photo = 0x7e040076;

    public static final int mycard_save = 0x7e040077;

    public static final int mycard_shared = 0x7e040078;

    public static final int myqrcode_department_hospital_title = 0x7e040079;

    public static final int myqrcode_name = 0x7e04007a;

    public static final int myqrcode_qrcode = 0x7e04007b;

    public static final int myqrcode_save_qrcode = 0x7e04007c;

    public static final int myqrcode_view = 0x7e04007d;

    public static final int num_tv = 0x7e04007e;

    public static final int pager = 0x7e04007f;

    public static final int people_check_back = 0x7e040080;

    public static final int personal_avatar_check_tv = 0x7e040081;

    public static final int personal_avatar_right_arrow = 0x7e040082;

    public static final int personal_avatar_simple_know = 0x7e040083;

    public static final int personal_cooperative_agency_checking = 0x7e040084;

    public static final int personal_cooperative_agency_right_arrow = 0x7e040085;

    public static final int personal_department_checking = 0x7e040086;

    public static final int personal_department_right_arrow = 0x7e040087;

    public static final int personal_good_at_checking = 0x7e040088;

    public static final int personal_good_at_right_arrow = 0x7e040089;

    public static final int personal_introduction_checking = 0x7e04008a;

    public static final int personal_introduction_right_arrow = 0x7e04008b;

    public static final int personal_leave_dialog_continue = 0x7e04008c;

    public static final int personal_leave_dialog_leave = 0x7e04008d;

    public static final int personal_license_checking = 0x7e04008e;

    public static final int personal_license_right_arrow = 0x7e04008f;

    public static final int personal_profession_checking = 0x7e040090;

    public static final int personal_profession_right_arrow = 0x7e040091;

    public static final int personal_register_et_id_card = 0x7e040092;

    public static final int personal_register_et_name = 0x7e040093;

    public static final int personal_register_iv_accept = 0x7e040094;

    public static final int personal_register_ll_select_profession = 0x7e040095;

    public static final int personal_register_ll_title = 0x7e040096;

    public static final int personal_register_profession_et_good_at = 0x7e040097;

    public static final int personal_register_profession_et_introduce = 0x7e040098;

    public static final int personal_register_profession_gl_job_card = 0x7e040099;

    public static final int personal_register_profession_iv_avatar = 0x7e04009a;

    public static final int personal_register_profession_iv_avatar_arrow = 0x7e04009b;

    public static final int personal_register_profession_ll_bottom = 0x7e04009c;

    public static final int personal_register_profession_tv_avatar = 0x7e04009d;

    public static final int personal_register_profession_tv_avatar_simple = 0x7e04009e;

    public static final int personal_register_profession_tv_avatar_tip = 0x7e04009f;

    public static final int personal_register_profession_tv_good_at = 0x7e0400a0;

    public static final int personal_register_profession_tv_good_at_bg = 0x7e0400a1;

    public static final int personal_register_profession_tv_good_at_clear_all = 0x7e0400a2;

    public static final int personal_register_profession_tv_good_at_num = 0x7e0400a3;

    public static final int personal_register_profession_tv_introduce = 0x7e0400a4;

    public static final int personal_register_profession_tv_introduce_bg = 0x7e0400a5;

    public static final int personal_register_profession_tv_introduce_clear_all = 0x7e0400a6;

    public static final int personal_register_profession_tv_introduce_num = 0x7e0400a7;

    public static final int personal_register_profession_tv_job_card_data = 0x7e0400a8;

    public static final int personal_register_profession_tv_job_card_simple = 0x7e0400a9;

    public static final int personal_register_profession_tv_not_submit = 0x7e0400aa;

    public static final int personal_register_profession_tv_submit = 0x7e0400ab;

    public static final int personal_register_profession_tv_valid = 0x7e0400ac;

    public static final int personal_register_tv_accept = 0x7e0400ad;

    public static final int personal_register_tv_next = 0x7e0400ae;

    public static final int personal_register_tv_profession = 0x7e0400af;

    public static final int personal_register_tv_title = 0x7e0400b0;

    public static final int personal_sign_finish_tv_contact = 0x7e0400b1;

    public static final int personal_sign_finish_tv_download = 0x7e0400b2;

    public static final int personal_sign_finish_tv_preview = 0x7e0400b3;

    public static final int personal_sign_finish_tv_title = 0x7e0400b4;

    public static final int personal_title_checking = 0x7e0400b5;

    public static final int personal_title_right_arrow = 0x7e0400b6;

    public static final int personal_view_simple_know = 0x7e0400b7;

    public static final int popwindow_rl = 0x7e0400b8;

    public static final int practice_demo_image_small = 0x7e0400b9;

    public static final int pv_picture = 0x7e0400ba;

    public static final int radio_dialog_caption = 0x7e0400bb;

    public static final int radio_item_line = 0x7e0400bc;

    public static final int radio_item_name = 0x7e0400bd;

    public static final int radio_item_tick = 0x7e0400be;

    public static final int radio_list = 0x7e0400bf;

    public static final int recommend_list = 0x7e0400c0;

    public static final int recommend_view = 0x7e0400c1;

    public static final int rlBottom = 0x7e0400c2;

    public static final int rlTitleBar = 0x7e0400c3;

    public static final int rvImageList = 0x7e0400c4;

    public static final int searchView = 0x7e0400c5;

    public static final int search_empty = 0x7e0400c6;

    public static final int search_list = 0x7e0400c7;

    public static final int share_loading_frame = 0x7e0400c8;

    public static final int share_loading_view = 0x7e0400c9;

    public static final int share_panel_cancel = 0x7e0400ca;

    public static final int share_panel_container = 0x7e0400cb;

    public static final int share_panel_line = 0x7e0400cc;

    public static final int share_panel_title = 0x7e0400cd;

    public static final int share_panel_wx = 0x7e0400ce;

    public static final int share_panel_wx_friend = 0x7e0400cf;

    public static final int statusBar = 0x7e0400d0;

    public static final int status_bar = 0x7e0400d1;

    public static final int tabLayout = 0x7e0400d2;

    public static final int tab_item_indicator = 0x7e0400d3;

    public static final int tab_item_text = 0x7e0400d4;

    public static final int tempValue = 0x7e0400d5;

    public static final int titleBar = 0x7e0400d6;

    public static final int tvAppHospitalName = 0x7e0400d7;

    public static final int tvCancel = 0x7e0400d8;

    public static final int tvConfirm = 0x7e0400d9;

    public static final int tvDesc = 0x7e0400da;

    public static final int tvDoctorDepartment = 0x7e0400db;

    public static final int tvDoctorHospitalName = 0x7e0400dc;

    public static final int tvDoctorName = 0x7e0400dd;

    public static final int tvRight = 0x7e0400de;

    public static final int tvTitle = 0x7e0400df;

    public static final int tv_edit = 0x7e0400e0;

    public static final int tv_submit = 0x7e0400e1;

    public static final int tv_title = 0x7e0400e2;

    public static final int tv_top_tips_content = 0x7e0400e3;

    public static final int v_status_bar = 0x7e0400e4;

    public static final int viewPager = 0x7e0400e5;

    public static final int yearWheel = 0x7e0400e6;
  }

  public static final class layout {
    private layout() {}

    public static final int adapter_item_list_dialog_select = 0x7e050000;

    public static final int adapter_item_select = 0x7e050001;

    public static final int adapter_item_single_dialog_select = 0x7e050002;

    public static final int personal_activity_agreement_preview = 0x7e050003;

    public static final int personal_activity_avatar_edit = 0x7e050004;

    public static final int personal_activity_base_search = 0x7e050005;

    public static final int personal_activity_contact_us = 0x7e050006;

    public static final int personal_activity_doc_info_edit_item = 0x7e050007;

    public static final int personal_activity_doctor_profession_register = 0x7e050008;

    public static final int personal_activity_doctor_register = 0x7e050009;

    public static final int personal_activity_edit_doc_desc = 0x7e05000a;

    public static final int personal_activity_img_preview = 0x7e05000b;

    public static final int personal_activity_img_sel = 0x7e05000c;

    public static final int personal_activity_my_card = 0x7e05000d;

    public static final int personal_activity_people_check = 0x7e05000e;

    public static final int personal_activity_personal_info = 0x7e05000f;

    public static final int personal_activity_referral = 0x7e050010;

    public static final int personal_activity_reinquiry_qrcode = 0x7e050011;

    public static final int personal_activity_rx_sign_finish = 0x7e050012;

    public static final int personal_adapter_item_list_grid = 0x7e050013;

    public static final int personal_dialog_avatar_simple = 0x7e050014;

    public static final int personal_dialog_bottom_date_picker = 0x7e050015;

    public static final int personal_dialog_bottom_single = 0x7e050016;

    public static final int personal_dialog_bottom_wheel = 0x7e050017;

    public static final int personal_dialog_common = 0x7e050018;

    public static final int personal_dialog_radio = 0x7e050019;

    public static final int personal_dialog_register_leave = 0x7e05001a;

    public static final int personal_dialog_view_simple = 0x7e05001b;

    public static final int personal_fragment_img_sel = 0x7e05001c;

    public static final int personal_fragment_mycard = 0x7e05001d;

    public static final int personal_item_checking = 0x7e05001e;

    public static final int personal_item_share = 0x7e05001f;

    public static final int personal_listitem_date_picker_wheel = 0x7e050020;

    public static final int personal_listitem_img_sel_take_photo = 0x7e050021;

    public static final int personal_listitem_search_hospital = 0x7e050022;

    public static final int personal_popup_share_panel = 0x7e050023;

    public static final int personal_radio_item = 0x7e050024;

    public static final int personal_view_enhance_tab_layout = 0x7e050025;

    public static final int personal_view_imageview_withmark = 0x7e050026;

    public static final int personal_view_mycard_tab = 0x7e050027;

    public static final int personal_view_search_recommend = 0x7e050028;

    public static final int view_title_bar = 0x7e050029;
  }

  public static final class string {
    private string() {}

    public static final int app_current_no_data = 0x7e060000;

    public static final int app_qrcode_adepter_template = 0x7e060001;

    public static final int app_qrcode_intro_template = 0x7e060002;

    public static final int confirm_format = 0x7e060003;

    public static final int doc_edit_department_label = 0x7e060004;

    public static final int doc_edit_hospital_label = 0x7e060005;

    public static final int doc_edit_license = 0x7e060006;

    public static final int doc_edit_license_label = 0x7e060007;

    public static final int doc_edit_license_license = 0x7e060008;

    public static final int doc_edit_title_cooperative_agency = 0x7e060009;

    public static final int doc_edit_title_label = 0x7e06000a;

    public static final int doc_edit_title_license = 0x7e06000b;

    public static final int has_selected_photo_num_template = 0x7e06000c;

    public static final int inquiry_referral_desc_template = 0x7e06000d;

    public static final int maxnum = 0x7e06000e;

    public static final int mine_item_department_tips = 0x7e06000f;

    public static final int mine_item_hospital_tips = 0x7e060010;

    public static final int mine_item_license_tips = 0x7e060011;

    public static final int mine_item_title_tips = 0x7e060012;

    public static final int patient_referral_qr_code = 0x7e060013;

    public static final int title_doc_edit_cooperative_agency = 0x7e060014;

    public static final int title_doc_edit_cooperative_agency_label = 0x7e060015;

    public static final int title_doc_edit_cooperative_agency_license = 0x7e060016;

    public static final int title_doc_edit_cooperative_agency_tip = 0x7e060017;

    public static final int title_doc_edit_department = 0x7e060018;

    public static final int title_doc_edit_hospital = 0x7e060019;

    public static final int title_doc_edit_license = 0x7e06001a;

    public static final int title_doc_edit_profession = 0x7e06001b;

    public static final int title_doc_edit_profession_label = 0x7e06001c;

    public static final int title_doc_edit_profession_tip = 0x7e06001d;

    public static final int title_doc_edit_title = 0x7e06001e;
  }

  public static final class style {
    private style() {}

    public static final int Dialog = 0x7e070000;

    public static final int MySearchViewStyle = 0x7e070001;

    public static final int detail_big_et_view_tips = 0x7e070002;

    public static final int detail_img_view_grid = 0x7e070003;

    public static final int detail_img_view_title = 0x7e070004;

    public static final int h_line = 0x7e070005;

    public static final int h_linewithleftmargin = 0x7e070006;

    public static final int mine_doc_info_left_tv = 0x7e070007;

    public static final int mine_doc_info_right_tv = 0x7e070008;

    public static final int mine_item_lin = 0x7e070009;

    public static final int mine_item_lin_arrow = 0x7e07000a;

    public static final int selectableitembackground = 0x7e07000b;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] EnhanceTabLayout = {
    	0x7e010000, 0x7e010001, 0x7e010002, 0x7e010003, 0x7e010004, 0x7e010005, 0x7e010006
    };

    public static final int EnhanceTabLayout_tabIndicatorColor = 0;

    public static final int EnhanceTabLayout_tabIndicatorHeight = 1;

    public static final int EnhanceTabLayout_tabIndicatorWidth = 2;

    public static final int EnhanceTabLayout_tabSelectTextColor = 3;

    public static final int EnhanceTabLayout_tabTextColor = 4;

    public static final int EnhanceTabLayout_tabTextSize = 5;

    public static final int EnhanceTabLayout_tab_Mode = 6;

    public static final int[] ImageViewWithMark = {
    	0x7e010007, 0x7e010008
    };

    public static final int ImageViewWithMark_imgSrc = 0;

    public static final int ImageViewWithMark_markSrc = 1;
  }
}
