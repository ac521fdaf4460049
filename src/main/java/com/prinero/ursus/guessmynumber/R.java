package com.prinero.ursus.guessmynumber;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int base_blue = 0x7f050001;
		public static final int item_pressed = 0x7f050000;
		public static final int light_gray = 0x7f050002;
	}

	public static final class dimen {
		/** Answer text size */
		public static final int answer_size = 0x7f060011;
		/** Size of paddings for buttons */
		public static final int button_padding = 0x7f060001;
		public static final int checkbox_padding_left = 0x7f06000a;
		public static final int difficulty_button_height = 0x7f060007;
		public static final int difficulty_button_margin = 0x7f060008;
		public static final int difficulty_button_text_size = 0x7f060009;
		public static final int difficulty_button_width = 0x7f060006;
		/** Standard dialog width. */
		public static final int dialog_width = 0x7f060000;
		/**
		 * Height of the fake action bar
		 */
		public static final int fake_ab_height = 0x7f060002;
		/**
		 * Width / Height for buttons in main menu activity
		 */
		public static final int menu_button_height = 0x7f060004;
		public static final int menu_button_text_size = 0x7f060005;
		public static final int menu_button_width = 0x7f060003;
		/** Space above message */
		public static final int message_padding_top = 0x7f06000c;
		public static final int timer_padding = 0x7f06000e;
		/** Text size of the timer */
		public static final int timer_size = 0x7f06000d;
		public static final int umbrella_size = 0x7f06000b;
		public static final int message_size = 0x7f06000f;
		public static final int hint_size = 0x7f060010;
		
	}

	public static final class drawable {
		public static final int background = 0x7f020000;
		public static final int dialog_bg = 0x7f020001;
		public static final int dialog_bg_i = 0x7f020002;
		public static final int fake_actionbar = 0x7f020003;
		public static final int gradient = 0x7f020004;
		public static final int ic_launcher = 0x7f020005;
		public static final int icon_about = 0x7f020006;
		public static final int icon_pause = 0x7f020007;
		public static final int icon_restart = 0x7f020008;
		public static final int item_selector = 0x7f020009;
		public static final int menu_logo = 0x7f02000a;
		public static final int number_bg = 0x7f02000b;
		public static final int other_selector = 0x7f02000c;
		public static final int pressed = 0x7f02000d;
		public static final int released = 0x7f02000e;
		public static final int splash_icon = 0x7f02000f;
		public static final int text_selector = 0x7f020010;
	}

	public static final class id {
		public static final int versionTextView = 0x7f0a0000;
		public static final int devButton = 0x7f0a0001;
		public static final int musicButton = 0x7f0a0002;
		public static final int shareButton = 0x7f0a0003;
		public static final int rateButton = 0x7f0a0004;
		public static final int button_medium = 0x7f0a0005;
		public static final int button_hard = 0x7f0a0006;
		public static final int button_easy = 0x7f0a0007;
		public static final int textview_timer = 0x7f0a0008;
		public static final int button_restart = 0x7f0a0009;
		public static final int button_pause = 0x7f0a000a;
		public static final int textview_message = 0x7f0a000b;
		public static final int textview_hint = 0x7f0a000c;
		public static final int textview_answer = 0x7f0a000d;
		public static final int umbrellaView_left = 0x7f0a000e;
		public static final int umbrellaView_right = 0x7f0a000f;
		public static final int content = 0x7f0a0010;
		public static final int gridView = 0x7f0a0011;
		public static final int button_mainmenu = 0x7f0a0012;
		public static final int textView_empty = 0x7f0a0013;
		public static final int loading_spinner = 0x7f0a0014;
		public static final int viewPager = 0x7f0a0015;
		public static final int hiTextView = 0x7f0a0016;
		public static final int button_info = 0x7f0a0017;
		public static final int fakeCenter = 0x7f0a0018;
		public static final int linearLayout1 = 0x7f0a0019;
		public static final int button_new_game = 0x7f0a001a;
		public static final int button_settings = 0x7f0a001c;
		public static final int button_high_scores = 0x7f0a001b;
		public static final int music_by = 0x7f0a001e;
		public static final int imageView1 = 0x7f0a001d;
		public static final int fakeActionBar = 0x7f0a001f;
		public static final int soundLabel = 0x7f0a0020;
		public static final int separator1 = 0x7f0a0021;
		public static final int musicCheckBox = 0x7f0a0022;
		public static final int musicSeekBar = 0x7f0a0023;
		public static final int separator2 = 0x7f0a0024;
		public static final int sfxCheckBox = 0x7f0a0025;
		public static final int sfxSeekBar = 0x7f0a0026;
		public static final int titleTextView = 0x7f0a0027;
		public static final int editText = 0x7f0a0028;
		public static final int button = 0x7f0a0029;
		public static final int buttonLeft = 0x7f0a002a;
		public static final int buttonRight = 0x7f0a002b;
		public static final int title = 0x7f0a002c;
		public static final int textview_position = 0x7f0a002d;
		public static final int textview_points = 0x7f0a002e;
		public static final int textview_difficulty = 0x7f0a002f;
		public static final int textview_name = 0x7f0a0030;
		public static final int textview_country = 0x7f0a0031;
	}

	public static final class integer {
		/**
		 * Number of columns in gridView
		 */
		public static final int column_count = 0x7f070000;
	}

	public static final class layout {
		public static final int activity_about = 0x7f030000;
		public static final int activity_difficulty = 0x7f030001;
		public static final int activity_game = 0x7f030002;
		public static final int activity_game_won = 0x7f030003;
		public static final int activity_highscores = 0x7f030004;
		public static final int activity_menu = 0x7f030005;
		public static final int activity_settings = 0x7f030006;
		public static final int activity_splashscreen = 0x7f030007;
		public static final int dialog_input = 0x7f030008;
		public static final int dialog_prompt = 0x7f030009;
		public static final int fragment_scores = 0x7f03000a;
		public static final int my_scores_item = 0x7f03000b;
		public static final int scores_item = 0x7f03000c;
	}

	public static final class raw {
		public static final int backbutton = 0x7f040000;
		public static final int gameover = 0x7f040001;
		public static final int generalbutton = 0x7f040002;
		public static final int gmn_music = 0x7f040003;
		public static final int guess_deletebutton = 0x7f040004;
		public static final int numberselectionbutton = 0x7f040005;
		public static final int startgame = 0x7f040006;
		public static final int winning = 0x7f040007;
	}

	public static final class string {
		public static final int about_title = 0x7f08002e;
		public static final int answer_is_correct = 0x7f080005;
		public static final int app_name = 0x7f080000;
		public static final int countdown = 0x7f080001;
		public static final int message = 0x7f080002;
		public static final int delete = 0x7f080004;
		public static final int guess = 0x7f080003;
		public static final int guessed_is_bit_bigger = 0x7f080006;
		public static final int guessed_is_bit_smaller = 0x7f080008;
		public static final int guessed_is_much_bigger = 0x7f080007;
		public static final int guessed_is_much_smaller = 0x7f080009;
		public static final int dialog_title_game_over = 0x7f080019;
		public static final int dialog_title_game_paused = 0x7f08001e;
		public static final int dialog_title_restart = 0x7f080020;
		public static final int hint_enter = 0x7f080013;
		public static final int new_game = 0x7f080015;
		public static final int ohai = 0x7f080014;
		public static final int high_scores = 0x7f080016;
		public static final int settings = 0x7f080017;
		public static final int ladder = 0x7f080026;
		public static final int hi = 0x7f080021;
		public static final int rate_app = 0x7f08002c;
		public static final int dialog_button_resume = 0x7f08001f;
		public static final int share_app = 0x7f08002b;
		public static final int support = 0x7f08002a;
		public static final int music = 0x7f080029;
		public static final int music_by_eddie_sender = 0x7f080027;
		public static final int dialog_button_restart = 0x7f08001b;
		public static final int error_fetching_scores = 0x7f08000e;
		public static final int exception_fetching_scores = 0x7f08000f;
		public static final int no_my_scores = 0x7f08000d;
		public static final int no_top_scores = 0x7f08000c;
		public static final int share_with = 0x7f08002d;
		public static final int music_settings = 0x7f080031;
		public static final int developed_by = 0x7f080028;
		public static final int dialog_button_main_menu = 0x7f08001a;
		public static final int dialog_button_post_online = 0x7f08001d;
		public static final int sound_effects = 0x7f080032;
		public static final int error_register = 0x7f080023;
		public static final int error_unable_to_post = 0x7f080024;
		public static final int dialog_button_enter = 0x7f080022;
		public static final int title_difficulty = 0x7f080018;

		public static final int title_my_scores = 0x7f08000b;
		public static final int title_top_scores = 0x7f08000a;
		public static final int settings_title = 0x7f08002f;
		public static final int dialog_title_game_won = 0x7f08001c;
		public static final int points = 0x7f080025;

		public static final int sound_title = 0x7f080030;

		public static final int logging_off = 0x7f080033;
		public static final int easy = 0x7f080010;
		public static final int medium = 0x7f080011;
		public static final int hard = 0x7f080012;
	}

	public static final class style {
		public static final int AboutButton = 0x7f090007;
		public static final int AboutLabel = 0x7f090006;
		public static final int AppBaseTheme = 0x7f090000;
		public static final int DialogButton = 0x7f090004;
		public static final int FakeActionBar = 0x7f090005;
		public static final int FlatButton = 0x7f090008;
		public static final int MyDialog = 0x7f090001;
		public static final int RoundedButton = 0x7f090002;
		public static final int RoundedDifficultyButton = 0x7f090003;
	}

}
