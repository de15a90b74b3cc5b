package com.ralsanix.unittv;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f060067;

    public static int nav_item_color = 0x7f0600f1;

    public static int unit_black = 0x7f06010f;

    public static int unit_blue = 0x7f060110;

    public static int unit_blue_focus = 0x7f060111;

    public static int unit_border = 0x7f060112;

    public static int unit_elevated = 0x7f060113;

    public static int unit_error = 0x7f060114;

    public static int unit_gray = 0x7f060115;

    public static int unit_surface = 0x7f060116;

    public static int unit_white = 0x7f060117;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_banner = 0x7f080056;

    public static int bg_search_icon_focus = 0x7f080059;

    public static int button_bg = 0x7f080062;

    public static int button_outline_bg = 0x7f080063;

    public static int card_bg = 0x7f080064;

    public static int card_image_bg = 0x7f080065;

    public static int edittext_bg = 0x7f08006b;

    public static int hint_bg = 0x7f0800bd;

    public static int ic_home = 0x7f0800c6;

    public static int ic_launcher_background = 0x7f0800c8;

    public static int ic_launcher_foreground = 0x7f0800c9;

    public static int ic_live = 0x7f0800ca;

    public static int ic_logo = 0x7f0800cb;

    public static int ic_movies = 0x7f0800cc;

    public static int ic_no_image = 0x7f0800d1;

    public static int ic_series = 0x7f0800d2;

    public static int ic_settings = 0x7f0800d3;

    public static int icon_btn_bg = 0x7f0800d4;

    public static int list_item_bg = 0x7f080107;

    public static int nav_item_bg = 0x7f08011c;

    public static int seek_thumb = 0x7f08012c;

    public static int selector_btn_bg = 0x7f08012d;

    public static int update_version_bg = 0x7f080132;
  }

  public static final class id {
    private id() {}

    public static int accountRowRoot = 0x7f0b0035;

    public static int blueLine = 0x7f0b0071;

    public static int blueLineDialog = 0x7f0b0072;

    public static int btnActivate = 0x7f0b0082;

    public static int btnAddAccount = 0x7f0b0083;

    public static int btnCloseLicense = 0x7f0b0084;

    public static int btnDelete = 0x7f0b0085;

    public static int btnEdit = 0x7f0b0086;

    public static int btnEpisodePicker = 0x7f0b0087;

    public static int btnLogin = 0x7f0b0088;

    public static int btnNo = 0x7f0b0089;

    public static int btnPlay = 0x7f0b008a;

    public static int btnPlayPause = 0x7f0b008b;

    public static int btnRefresh = 0x7f0b008c;

    public static int btnSearchIcon = 0x7f0b008d;

    public static int btnSeasonPicker = 0x7f0b008e;

    public static int btnSubtitleSize = 0x7f0b008f;

    public static int btnSubtitles = 0x7f0b0090;

    public static int btnUpdate = 0x7f0b0091;

    public static int btnViewLicense = 0x7f0b0092;

    public static int btnYes = 0x7f0b0093;

    public static int bufferingSpinner = 0x7f0b0094;

    public static int contentContainer = 0x7f0b00b8;

    public static int divider = 0x7f0b00ee;

    public static int divider2 = 0x7f0b00ef;

    public static int divider3 = 0x7f0b00f0;

    public static int etEmail = 0x7f0b0108;

    public static int etLicenseKey = 0x7f0b0109;

    public static int etPassword = 0x7f0b010a;

    public static int etSearch = 0x7f0b010b;

    public static int etServer = 0x7f0b010c;

    public static int etUsername = 0x7f0b010d;

    public static int infoCard = 0x7f0b018c;

    public static int ivDetailPoster = 0x7f0b0197;

    public static int ivItemIcon = 0x7f0b0198;

    public static int ivLogo = 0x7f0b0199;

    public static int ivPlayerPoster = 0x7f0b019a;

    public static int ivPoster = 0x7f0b019b;

    public static int layoutNoImage = 0x7f0b01a1;

    public static int layoutNoPoster = 0x7f0b01a2;

    public static int layoutSelectorRow = 0x7f0b01a3;

    public static int leftPanel = 0x7f0b01c5;

    public static int linkedAccountCard = 0x7f0b01cb;

    public static int liveTvContainer = 0x7f0b01ce;

    public static int logoBlueDot = 0x7f0b01d1;

    public static int logoGroup = 0x7f0b01d2;

    public static int navHome = 0x7f0b021d;

    public static int navIcon = 0x7f0b021e;

    public static int navLabel = 0x7f0b021f;

    public static int navLive = 0x7f0b0220;

    public static int navMovies = 0x7f0b0221;

    public static int navSeries = 0x7f0b0222;

    public static int navSettings = 0x7f0b0223;

    public static int overlay = 0x7f0b023e;

    public static int playerView = 0x7f0b0254;

    public static int progressBar = 0x7f0b025c;

    public static int recyclerView = 0x7f0b0262;

    public static int rightPanel = 0x7f0b0267;

    public static int rvAccounts = 0x7f0b0271;

    public static int rvSeasons = 0x7f0b0272;

    public static int seekBar = 0x7f0b028a;

    public static int seekProgress = 0x7f0b028b;

    public static int seekRow = 0x7f0b028c;

    public static int seekThumb = 0x7f0b028d;

    public static int sidebar = 0x7f0b029b;

    public static int tvActiveBadge = 0x7f0b02fd;

    public static int tvArrow = 0x7f0b02fe;

    public static int tvBackArrow = 0x7f0b02ff;

    public static int tvCardRating = 0x7f0b0300;

    public static int tvCardTitle = 0x7f0b0301;

    public static int tvCurrentTime = 0x7f0b0302;

    public static int tvDetailPlot = 0x7f0b0303;

    public static int tvDetailRating = 0x7f0b0304;

    public static int tvDetailTitle = 0x7f0b0305;

    public static int tvDownloadStatus = 0x7f0b0306;

    public static int tvDuration = 0x7f0b0307;

    public static int tvEmailLabel = 0x7f0b0308;

    public static int tvError = 0x7f0b0309;

    public static int tvExpiry = 0x7f0b030a;

    public static int tvHint = 0x7f0b030b;

    public static int tvHint2 = 0x7f0b030c;

    public static int tvItemSubtitle = 0x7f0b030d;

    public static int tvItemTitle = 0x7f0b030e;

    public static int tvKeyLabel = 0x7f0b030f;

    public static int tvLicenseEmail = 0x7f0b0310;

    public static int tvLicenseKey = 0x7f0b0311;

    public static int tvLicenseLabel = 0x7f0b0312;

    public static int tvLicenseStatus = 0x7f0b0313;

    public static int tvLicenseTitle = 0x7f0b0314;

    public static int tvLicenseType = 0x7f0b0315;

    public static int tvLinkedExpiry = 0x7f0b0316;

    public static int tvLinkedUsername = 0x7f0b0317;

    public static int tvLiveBadge = 0x7f0b0318;

    public static int tvLogoTV = 0x7f0b0319;

    public static int tvLogoWordmark = 0x7f0b031a;

    public static int tvOverlayTitle = 0x7f0b031b;

    public static int tvPlayerPlot = 0x7f0b031c;

    public static int tvPlayerRating = 0x7f0b031d;

    public static int tvPlayerTitle = 0x7f0b031e;

    public static int tvReleaseNotes = 0x7f0b031f;

    public static int tvSectionLabel = 0x7f0b0320;

    public static int tvSectionTitle = 0x7f0b0321;

    public static int tvSelectSeason = 0x7f0b0322;

    public static int tvServer = 0x7f0b0323;

    public static int tvSettingsLabel = 0x7f0b0324;

    public static int tvSettingsTitle = 0x7f0b0325;

    public static int tvSubtitle = 0x7f0b0326;

    public static int tvTitle = 0x7f0b0327;

    public static int tvTypeLabel = 0x7f0b0328;

    public static int tvUsername = 0x7f0b0329;

    public static int tvVersionBadge = 0x7f0b032a;

    public static int updateProgressBar = 0x7f0b032f;
  }

  public static final class layout {
    private layout() {}

    public static int activity_license = 0x7f0e001c;

    public static int activity_login = 0x7f0e001d;

    public static int activity_main = 0x7f0e001e;

    public static int activity_player = 0x7f0e001f;

    public static int dialog_license = 0x7f0e0030;

    public static int dialog_linked_account = 0x7f0e0031;

    public static int dialog_update = 0x7f0e0032;

    public static int fragment_card_grid = 0x7f0e003e;

    public static int fragment_detail = 0x7f0e003f;

    public static int fragment_home = 0x7f0e0040;

    public static int fragment_list_panel = 0x7f0e0041;

    public static int fragment_live_tv = 0x7f0e0042;

    public static int fragment_settings = 0x7f0e0043;

    public static int item_account_row = 0x7f0e0047;

    public static int item_card = 0x7f0e0048;

    public static int item_list_row = 0x7f0e0049;

    public static int nav_item = 0x7f0e00b1;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_foreground = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001c;

    public static int login_button = 0x7f120090;

    public static int login_error_empty_fields = 0x7f120091;

    public static int login_error_failed = 0x7f120092;

    public static int login_error_invalid_url = 0x7f120093;

    public static int login_loading = 0x7f120094;

    public static int login_other_options = 0x7f120095;

    public static int login_password_hint = 0x7f120096;

    public static int login_server_hint = 0x7f120097;

    public static int login_server_placeholder = 0x7f120098;

    public static int login_subtitle = 0x7f120099;

    public static int login_username_hint = 0x7f12009a;

    public static int login_welcome = 0x7f12009b;
  }

  public static final class style {
    private style() {}

    public static int Theme_UnitTV = 0x7f130245;

    public static int UnitTV_Button = 0x7f130277;

    public static int UnitTV_EditText = 0x7f130278;

    public static int UpdateDialogTheme = 0x7f130279;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f160000;

    public static int data_extraction_rules = 0x7f160001;

    public static int file_paths = 0x7f160002;
  }
}
