/*
 * Holds integer identifiers for views, layouts and menu items as static final int constants, one
 * per named element, with no methods and no instance state. Callers refer to an element by
 * constant name and compare or pass the number. Each value is a compile-time constant, so Java
 * copies it into every class that reads it, and a changed value only takes effect in classes
 * compiled again. Declaration order follows name prefixes rather than numeric order, and related
 * elements often take adjacent values.
 */
package mobi.dorbelio.android;

/**
 * Only static constants live here, so creating an instance gives nothing to use, and final stops
 * subclassing. Because every field is a constant expression, any of them can serve as a case label
 * in a switch, but two labels in one switch must differ in value or that switch fails to compile.
 */
public final class R$id
{
	/**
	 * Three adjacent values, ordered small 2131034112, normal 2131034113, large 2131034114, the
	 * lowest in the class; declaration order here runs opposite to value order.
	 */
	public static final int large = 2131034114;
	public static final int normal = 2131034113;
	public static final int small = 2131034112;

	/**
	 * Account constants span 2131034116 to 2131034138 together with RelativeLayout02, the
	 * Text_Account_ constants and the ToggleButton_ constants further down. Within that span each
	 * Linear container is directly followed by its buttons, e.g. Account_Linear_Profile 2131034122
	 * then Pictures 2131034123, BasicProfile 2131034124 and DetailedProfile 2131034125.
	 */
	public static final int Account_Linear03 = 2131034133;
	public static final int Account_Linear_DorbelioPro = 2131034118;
	public static final int Account_Linear_MP = 2131034126;
	public static final int Account_Linear_Profile = 2131034122;
	public static final int Account_Linear_ViewedBy = 2131034120;
	public static final int Account_TextView_Title = 2131034117;
	public static final int Button_Account_BasicProfile = 2131034124;
	public static final int Button_Account_DetailedProfile = 2131034125;
	public static final int Button_Account_FAQ = 2131034136;
	public static final int Button_Account_Insight = 2131034121;
	public static final int Button_Account_Jacd = 2131034134;
	public static final int Button_Account_DorbelioPro = 2131034119;
	public static final int Button_Account_Pictures = 2131034123;
	public static final int Button_Account_Support = 2131034137;
	public static final int Button_Account_TellFriend = 2131034138;
	public static final int Button_Account_Term = 2131034135;
	/**
	 * The row ids here are 2131034176 to 2131034180 except FavoriteRow_LinearLayout03 at
	 * 2131034465, which falls between ViewedByRow_ImageView_Image and ViewedByRow_TextView_Name.
	 * Anyone grouping ids by numeric range has to handle that value separately.
	 */
	public static final int FavoriteRow_Button_Remove = 2131034180;
	public static final int FavoriteRow_ImageView_MemberImage = 2131034178;
	public static final int FavoriteRow_LinearLayout02 = 2131034177;
	public static final int FavoriteRow_LinearLayout03 = 2131034465;
	public static final int FavoriteRow_RelativeLayout01 = 2131034176;
	public static final int FavoriteRow_TextView_Name = 2131034179;
	/**
	 * The Filter block covers 2131034189 to 2131034233. The range fields come in min/max order:
	 * AgeMin 2131034195 then AgeMax 2131034196, while the height and weight pairs have labels
	 * between them, e.g. HeightMin 2131034197, Filter_TextView_Height 2131034198, HeightMax
	 * 2131034199.
	 */
	public static final int Filter_Button_Done = 2131034192;
	public static final int Filter_EditText_AgeMax = 2131034196;
	public static final int Filter_EditText_AgeMin = 2131034195;
	public static final int Filter_EditText_HeightMax = 2131034199;
	public static final int Filter_EditText_HeightMin = 2131034197;
	public static final int Filter_EditText_WeightMax = 2131034203;
	public static final int Filter_EditText_WeightMin = 2131034200;
	public static final int Filter_RelativeLayout01 = 2131034189;
	public static final int Filter_RelativeLayout_Title = 2131034190;
	public static final int Filter_ScrollView01 = 2131034193;
	public static final int Filter_TextView01 = 2131034222;
	public static final int Filter_TextView02 = 2131034231;
	public static final int Filter_TextView_Age = 2131034194;
	public static final int Filter_TextView_ApplyFilter = 2131034232;
	/**
	 * Every Filter_TextView_ label that has a matching toggle sits exactly one below it, e.g.
	 * Asian 2131034206 and toggle 2131034207, Other 2131034220 and 2131034221, ApplyFilter
	 * 2131034232 and 2131034233. The pairs match by value, not always by name: wPicture pairs with
	 * Pictures and wFacePics with FacePics.
	 */
	public static final int Filter_TextView_Asian = 2131034206;
	public static final int Filter_TextView_Black = 2131034208;
	public static final int Filter_TextView_Caucasian = 2131034210;
	public static final int Filter_TextView_Ethnicity = 2131034205;
	public static final int Filter_TextView_Height = 2131034198;
	public static final int Filter_TextView_HeightUnit = 2131034201;
	public static final int Filter_TextView_Latin = 2131034212;
	public static final int Filter_TextView_MiddleEastren = 2131034214;
	public static final int Filter_TextView_Mixed = 2131034216;
	public static final int Filter_TextView_NewUser = 2131034229;
	public static final int Filter_TextView_Online = 2131034227;
	public static final int Filter_TextView_Other = 2131034220;
	/**
	 * Filter_TextView_PasifIslnder (2131034218) is the label for
	 * Filter_ToggleButton_PacificIslander (2131034219). The two names differ, so a text search for
	 * one will not find the other.
	 */
	public static final int Filter_TextView_PasifIslnder = 2131034218;
	public static final int Filter_TextView_Title = 2131034191;
	public static final int Filter_TextView_Weight = 2131034202;
	public static final int Filter_TextView_WeightUnit = 2131034204;
	public static final int Filter_TextView_wFacePics = 2131034225;
	public static final int Filter_TextView_wPicture = 2131034223;
	public static final int Filter_ToggleButton_ApplyFilter = 2131034233;
	public static final int Filter_ToggleButton_Asian = 2131034207;
	public static final int Filter_ToggleButton_Black = 2131034209;
	public static final int Filter_ToggleButton_Caucasian = 2131034211;
	public static final int Filter_ToggleButton_FacePics = 2131034226;
	public static final int Filter_ToggleButton_Latin = 2131034213;
	public static final int Filter_ToggleButton_MiddleEastren = 2131034215;
	public static final int Filter_ToggleButton_Mixed = 2131034217;
	public static final int Filter_ToggleButton_NewUser = 2131034230;
	public static final int Filter_ToggleButton_Online = 2131034228;
	public static final int Filter_ToggleButton_Other = 2131034221;
	public static final int Filter_ToggleButton_PacificIslander = 2131034219;
	public static final int Filter_ToggleButton_Pictures = 2131034224;
	public static final int Geo_LinearLayout_Main = 2131034249;
	/**
	 * Value order is Interested 2131034276, Skip 2131034277, NotInterested 2131034278, which
	 * differs from the alphabetical declaration order. Description2 (2131034273) is one below
	 * Description1 (2131034274).
	 */
	public static final int MatchFinder_Button_Interested = 2131034276;
	public static final int MatchFinder_Button_NotInterested = 2131034278;
	public static final int MatchFinder_Button_Skip = 2131034277;
	/**
	 * These three image ids are consecutive, 2131034281 to 2131034283, and directly follow
	 * MatchFinder_LinearLayout_ImagesContainer at 2131034280.
	 */
	public static final int MatchFinder_ImageView_Image1 = 2131034281;
	public static final int MatchFinder_ImageView_Image2 = 2131034282;
	public static final int MatchFinder_ImageView_Image3 = 2131034283;
	public static final int MatchFinder_Layout_BottomBar = 2131034275;
	public static final int MatchFinder_Layout_BottomTextBar = 2131034272;
	public static final int MatchFinder_Layout_Content = 2131034271;
	public static final int MatchFinder_LinearLayout_ImagesContainer = 2131034280;
	public static final int MatchFinder_TextView_Description1 = 2131034274;
	public static final int MatchFinder_TextView_Description2 = 2131034273;
	public static final int MatchFinder_TextView_MainText = 2131034284;
	public static final int MatchFinder_TextView_RatedEveryOne = 2131034270;
	public static final int MatchFinder_TextView_Title = 2131034266;
	/**
	 * Match_Layout_Main (2131034279) sits inside the MatchFinder range, between NotInterested and
	 * the images container, not beside the other Match_ constants at 2131034263 and 2131034265.
	 */
	public static final int Match_Layout_Main = 2131034279;
	public static final int Match_LinearLayout_01 = 2131034263;
	public static final int Match_Linear_TitleBar = 2131034265;
	/**
	 * Grid row ids run 2131034285 to 2131034288: container, user image, distance, online icon.
	 */
	public static final int MemberGridRow_ImageView_OnlineIcon = 2131034288;
	public static final int MemberGridRow_ImageView_UserImage = 2131034286;
	public static final int MemberGridRow_RelativeLayout01 = 2131034285;
	public static final int MemberGridRow_TextView_Distance = 2131034287;
	/**
	 * MemberRow ids run 2131034290 to 2131034296. The row's outer layout is the differently
	 * prefixed MemeberRow_RelativeLayout_Main at 2131034289.
	 */
	public static final int MemberRow_ImageView_MemberImage = 2131034291;
	public static final int MemberRow_ImageView_Online = 2131034296;
	public static final int MemberRow_LinearLayout01 = 2131034290;
	public static final int MemberRow_LinearLayout02 = 2131034292;
	public static final int MemberRow_TextView_Distance = 2131034294;
	public static final int MemberRow_TextView_MemberName = 2131034293;
	public static final int MemberRow_TextView_ProfileText = 2131034295;
	/**
	 * MemberView_ImageView_Image (2131034269) lies in the MatchFinder range, just below
	 * MatchFinder_TextView_RatedEveryOne. Image1 to Image5 are consecutive from 2131034318 to
	 * 2131034322 and directly follow the images container at 2131034317.
	 */
	public static final int MemberView_ImageView_Image = 2131034269;
	public static final int MemberView_ImageView_Image1 = 2131034318;
	public static final int MemberView_ImageView_Image2 = 2131034319;
	public static final int MemberView_ImageView_Image3 = 2131034320;
	public static final int MemberView_ImageView_Image4 = 2131034321;
	public static final int MemberView_ImageView_Image5 = 2131034322;
	public static final int MemberView_ImageView_Sep = 2131034315;
	public static final int MemberView_LinearLayout_Container = 2131034316;
	public static final int MemberView_LinearLayout_ImagesContainer = 2131034317;
	public static final int MemberView_RelativeLayout = 2131034387;
	public static final int MemberView_RelativeLayout01 = 2131034311;
	public static final int MemberView_RelativeLayout02 = 2131034312;
	public static final int MemberView_ScrollView_ProfileTextContainer = 2131034323;
	public static final int MemberView_TextView_ProfileText = 2131034324;
	public static final int MemberView_TextView_Title = 2131034313;
	/**
	 * Member_ ids span 2131034297 to 2131034309 and interleave with the member_list_ constants
	 * further down. For example, member_list_viewtype_button 2131034299 falls between
	 * Member_LinearLayout_Title 2131034298 and Member_Linear_TitleBar 2131034300.
	 */
	public static final int Member_AdWirl = 2131034307;
	public static final int Member_GridView_ListMember = 2131034308;
	public static final int Member_ImageView_Sep01 = 2131034305;
	public static final int Member_LinearLayout_Title = 2131034298;
	public static final int Member_Linear_TitleBar = 2131034300;
	public static final int Member_List_ListMember = 2131034309;
	/**
	 * 16842753 is far below the 2131034xxx values used by almost every other constant here. It is
	 * consecutive with inbox_progress_small (16842752) and pictueview_progress_small (16842754),
	 * so code that assumes all ids here share one numeric range will not hold for these three.
	 */
	public static final int Member_ProgressBar_Small = 16842753;
	public static final int Member_RelativeLayout01 = 2131034297;
	public static final int Member_ViewFlipper01 = 2131034306;
	/**
	 * The name is used exactly as spelled, MemeberRow, at every reference. By value (2131034289)
	 * it heads the MemberRow group.
	 */
	public static final int MemeberRow_RelativeLayout_Main = 2131034289;
	/**
	 * Message row ids run 2131034332 to 2131034340. The sender image (2131034334) comes before the
	 * text block container (2131034335) that precedes sender, date and message.
	 */
	public static final int MessageRow_Button_Remove = 2131034340;
	public static final int MessageRow_ImageView_ReadIcon = 2131034339;
	public static final int MessageRow_ImageView_SenderImage = 2131034334;
	public static final int MessageRow_LinearLayout_Linear01 = 2131034333;
	public static final int MessageRow_RelativeLayout01 = 2131034332;
	public static final int MessageRow_RelativeLayout02 = 2131034335;
	public static final int MessageRow_TextView_Date = 2131034337;
	public static final int MessageRow_TextView_Message = 2131034338;
	public static final int MessageRow_TextView_Sender = 2131034336;
	/**
	 * MessageView ids run 2131034326 to 2131034331. MessageView_ProgressBar_Small (2131034331) is
	 * in the app's own range, unlike the three progress ids in the 16842752 range.
	 */
	public static final int MessageView_Button_Reply = 2131034329;
	public static final int MessageView_ImageView_Image = 2131034326;
	public static final int MessageView_List = 2131034330;
	public static final int MessageView_ProgressBar_Small = 2131034331;
	public static final int MessageView_RelativeLayout02 = 2131034327;
	public static final int MessageView_TextView_Title = 2131034328;
	/**
	 * Password lock ids are consecutive, 2131034345 to 2131034349, ending with the submit button.
	 */
	public static final int PasswordLock_Button_Submit = 2131034349;
	public static final int PasswordLock_EditText_Password = 2131034348;
	public static final int PasswordLock_LinearLayout01 = 2131034345;
	public static final int PasswordLock_TextView_Password = 2131034347;
	public static final int PasswordLock_TextView_PasswordLock = 2131034346;
	/**
	 * Although named PictureMatch_, this value (2131034353) falls among the lowercase
	 * picture_match_ ids at 2131034350 to 2131034356.
	 */
	public static final int PictureMatch_Layout_BottomBar = 2131034353;
	/**
	 * Each picture slot uses three consecutive values: container, image, caption. For example,
	 * PublicImage1 is 2131034365, 2131034366 and 2131034367, so successive public images step by
	 * three (2131034366, 2131034369, 2131034372) and private images do the same (2131034379,
	 * 2131034382).
	 */
	public static final int PictureUpload_ImageView_PrivateImage1 = 2131034379;
	public static final int PictureUpload_ImageView_PrivateImage2 = 2131034382;
	public static final int PictureUpload_ImageView_PublicImage1 = 2131034366;
	public static final int PictureUpload_ImageView_PublicImage2 = 2131034369;
	public static final int PictureUpload_ImageView_PublicImage3 = 2131034372;
	public static final int PictureUpload_LinearLayout01 = 2131034361;
	public static final int PictureUpload_LinearLayout02 = 2131034362;
	public static final int PictureUpload_LinearLayout03 = 2131034364;
	public static final int PictureUpload_LinearLayout04 = 2131034375;
	public static final int PictureUpload_LinearLayout05 = 2131034377;
	public static final int PictureUpload_RelativeLayout01 = 2131034357;
	public static final int PictureUpload_RelativeLayout02 = 2131034358;
	public static final int PictureUpload_RelativeLayout_PrivateImage1 = 2131034378;
	public static final int PictureUpload_RelativeLayout_PrivateImage2 = 2131034381;
	public static final int PictureUpload_RelativeLayout_PublicImage1 = 2131034365;
	public static final int PictureUpload_RelativeLayout_PublicImage2 = 2131034368;
	public static final int PictureUpload_RelativeLayout_PublicImage3 = 2131034371;
	public static final int PictureUpload_ScrollView01 = 2131034360;
	/**
	 * The notice (2131034374) comes after the last public slot; the Private heading (2131034376)
	 * follows LinearLayout04 (2131034375) and comes before the private slots.
	 */
	public static final int PictureUpload_TextView_PictureNotice = 2131034374;
	public static final int PictureUpload_TextView_Private = 2131034376;
	public static final int PictureUpload_TextView_PrivateImage1 = 2131034380;
	public static final int PictureUpload_TextView_PrivateImage2 = 2131034383;
	public static final int PictureUpload_TextView_PrivatePicMessage = 2131034384;
	public static final int PictureUpload_TextView_Public = 2131034363;
	public static final int PictureUpload_TextView_PublicImage1 = 2131034367;
	public static final int PictureUpload_TextView_PublicImage2 = 2131034370;
	public static final int PictureUpload_TextView_PublicImage3 = 2131034373;
	public static final int PictureUpload_TextView_Title = 2131034359;
	/**
	 * PictureView ids 2131034385 and 2131034386 directly precede MemberView_RelativeLayout
	 * (2131034387).
	 */
	public static final int PictureView_Image_MainImage = 2131034386;
	public static final int PictureView_RelativeLayout01 = 2131034385;
	public static final int RelativeLayout02 = 2131034116;
	public static final int RelativeLayout_Title = 2131034160;
	/**
	 * Scene ids are 2131034457 and 2131034458, just below the ViewedBy block.
	 */
	public static final int Scene_ListView_List = 2131034458;
	public static final int Scene_RelativeLayout01 = 2131034457;
	/**
	 * Signup_Button_Done (2131034413) lies between the two top relative layouts (2131034411,
	 * 2131034412) and the title (2131034414).
	 */
	public static final int Signup_Button_Done = 2131034413;
	/**
	 * Most Signup fields have a label one below the input, e.g. Email 2131034419 and 2131034420.
	 * Height is an exception: label 2131034434, input 2131034436, with LinearLayout_HeightSI at
	 * 2131034435 between them.
	 */
	public static final int Signup_EditText_About = 2131034450;
	public static final int Signup_EditText_Age = 2131034432;
	public static final int Signup_EditText_Email = 2131034420;
	public static final int Signup_EditText_Ethnicity = 2131034447;
	public static final int Signup_EditText_FirstName = 2131034426;
	public static final int Signup_EditText_Height = 2131034436;
	/**
	 * In the feet and inch pair the input comes before its label, e.g. HeightMIFeet 2131034438
	 * then TextView_HeightFeet 2131034439, the reverse of the other Signup pairs.
	 */
	public static final int Signup_EditText_HeightMIFeet = 2131034438;
	public static final int Signup_EditText_HeightMIInch = 2131034440;
	public static final int Signup_EditText_LastName = 2131034429;
	public static final int Signup_EditText_Password = 2131034423;
	public static final int Signup_EditText_Scene = 2131034453;
	public static final int Signup_EditText_Weight = 2131034444;
	public static final int Signup_ImageView_sep01 = 2131034415;
	public static final int Signup_LinearLayout03 = 2131034418;
	public static final int Signup_LinearLayout04 = 2131034421;
	public static final int Signup_LinearLayout05 = 2131034424;
	public static final int Signup_LinearLayout06 = 2131034427;
	public static final int Signup_LinearLayout07 = 2131034430;
	public static final int Signup_LinearLayout08 = 2131034433;
	public static final int Signup_LinearLayout09 = 2131034442;
	public static final int Signup_LinearLayout10 = 2131034445;
	public static final int Signup_LinearLayout11 = 2131034448;
	public static final int Signup_LinearLayout12 = 2131034451;
	public static final int Signup_LinearLayout_HeightMI = 2131034437;
	public static final int Signup_LinearLayout_HeightSI = 2131034435;
	/**
	 * The two radio options (2131034455, 2131034456) directly follow their group id
	 * Signup_RadioGroup_UnitGroup (2131034454).
	 */
	public static final int Signup_RadioButton_option1 = 2131034455;
	public static final int Signup_RadioButton_option2 = 2131034456;
	public static final int Signup_RadioGroup_UnitGroup = 2131034454;
	public static final int Signup_RelativeLayout01 = 2131034411;
	public static final int Signup_RelativeLayout02 = 2131034412;
	public static final int Signup_RelativeLayout_Main = 2131034417;
	public static final int Signup_ScrollView01 = 2131034416;
	public static final int Signup_TextView_About = 2131034449;
	public static final int Signup_TextView_Age = 2131034431;
	public static final int Signup_TextView_Email = 2131034419;
	public static final int Signup_TextView_Ethnicity = 2131034446;
	public static final int Signup_TextView_FirstName = 2131034425;
	public static final int Signup_TextView_Height = 2131034434;
	public static final int Signup_TextView_HeightFeet = 2131034439;
	public static final int Signup_TextView_HeightInch = 2131034441;
	public static final int Signup_TextView_LastName = 2131034428;
	public static final int Signup_TextView_Password = 2131034422;
	public static final int Signup_TextView_Scene = 2131034452;
	public static final int Signup_TextView_Title = 2131034414;
	public static final int Signup_TextView_Weight = 2131034443;
	/**
	 * Each Account text label is directly followed by its toggle: Music 2131034127 and 2131034128,
	 * PasswordLock 2131034129 and 2131034130, ViewedBy 2131034131 and 2131034132.
	 */
	public static final int Text_Account_Music = 2131034127;
	public static final int Text_Account_PasswordLock = 2131034129;
	public static final int Text_Account_ViewedBy = 2131034131;
	public static final int ToggleButton_Music = 2131034128;
	public static final int ToggleButton_PasswordLock = 2131034130;
	public static final int ToggleButton_ViewedBy = 2131034132;
	/**
	 * Name (2131034466) and Time (2131034467) are not adjacent to Image (2131034464), because
	 * FavoriteRow_LinearLayout03 takes 2131034465.
	 */
	public static final int ViewedByRow_ImageView_Image = 2131034464;
	public static final int ViewedByRow_TextView_Name = 2131034466;
	public static final int ViewedByRow_TextView_Time = 2131034467;
	/**
	 * ViewedBy screen ids run 2131034459 to 2131034463, directly before the row ids.
	 */
	public static final int ViewedBy_ImageView01 = 2131034462;
	public static final int ViewedBy_ListView_Member = 2131034463;
	public static final int ViewedBy_RelativeLayout01 = 2131034459;
	public static final int ViewedBy_RelativeLayout02 = 2131034460;
	public static final int ViewedBy_TextView_Title = 2131034461;
	/**
	 * Each advanced profile field uses three consecutive values: linearlayout, text, editext. For
	 * example, location is 2131034393, 2131034394 and 2131034395, and books ends the run at
	 * 2131034410. The editext spelling is part of each name.
	 */
	public static final int advanceprofile_button_done = 2131034388;
	public static final int advanceprofile_editext_activities = 2131034398;
	public static final int advanceprofile_editext_books = 2131034410;
	public static final int advanceprofile_editext_interest = 2131034401;
	public static final int advanceprofile_editext_location = 2131034395;
	public static final int advanceprofile_editext_movies = 2131034407;
	public static final int advanceprofile_editext_music = 2131034404;
	public static final int advanceprofile_linearlayout_activities = 2131034396;
	public static final int advanceprofile_linearlayout_advanceprofile = 2131034392;
	public static final int advanceprofile_linearlayout_books = 2131034408;
	public static final int advanceprofile_linearlayout_interest = 2131034399;
	public static final int advanceprofile_linearlayout_location = 2131034393;
	public static final int advanceprofile_linearlayout_movies = 2131034405;
	public static final int advanceprofile_linearlayout_music = 2131034402;
	public static final int advanceprofile_relativelayout01 = 2131034391;
	public static final int advanceprofile_text_activities = 2131034397;
	public static final int advanceprofile_text_books = 2131034409;
	public static final int advanceprofile_text_interest = 2131034400;
	public static final int advanceprofile_text_location = 2131034394;
	public static final int advanceprofile_text_movies = 2131034406;
	public static final int advanceprofile_text_music = 2131034403;
	public static final int advanceprofile_textview_title = 2131034389;
	public static final int adview = 2131034310;
	/**
	 * The unprefixed button ids sit at 2131034170 to 2131034174, near image (2131034169) and wheel
	 * (2131034175). button_pro (2131034325) lies far away, directly after the
	 * MessageView_TextView_ProfileText value.
	 */
	public static final int button_cancel = 2131034172;
	public static final int button_done = 2131034174;
	public static final int button_left = 2131034170;
	public static final int button_pro = 2131034325;
	public static final int button_right = 2131034171;
	public static final int buy_button = 2131034238;

	/**
	 * The com_facebook_ ids take 2131034139 to 2131034159, between the Account block and
	 * RelativeLayout_Title. They share the app's numeric range, so any renumbering has to keep
	 * them distinct from the neighbouring values.
	 */
	public static final int com_facebook_login_activity_progress_bar = 2131034141;
	public static final int com_facebook_picker_activity_circle = 2131034140;
	public static final int com_facebook_picker_checkbox = 2131034143;
	public static final int com_facebook_picker_checkbox_stub = 2131034147;
	public static final int com_facebook_picker_divider = 2131034151;
	public static final int com_facebook_picker_done_button = 2131034150;
	public static final int com_facebook_picker_image = 2131034144;
	public static final int com_facebook_picker_list_section_header = 2131034148;
	public static final int com_facebook_picker_list_view = 2131034139;
	public static final int com_facebook_picker_profile_pic_stub = 2131034145;
	public static final int com_facebook_picker_row_activity_circle = 2131034142;
	public static final int com_facebook_picker_search_text = 2131034156;
	public static final int com_facebook_picker_title = 2131034146;
	public static final int com_facebook_picker_title_bar = 2131034153;
	public static final int com_facebook_picker_title_bar_stub = 2131034152;
	public static final int com_facebook_picker_top_bar = 2131034149;
	public static final int com_facebook_search_bar_view = 2131034155;
	public static final int com_facebook_usersettingsfragment_login_button = 2131034159;
	public static final int com_facebook_usersettingsfragment_logo_image = 2131034157;
	public static final int com_facebook_usersettingsfragment_profile_name = 2131034158;

	/**
	 * composemessage_relativelayout01 (2131034115) sits far below the other composemessage ids
	 * (2131034161 to 2131034165), directly after large.
	 */
	public static final int composemessage_button_back = 2131034163;
	public static final int composemessage_button_send = 2131034162;
	public static final int composemessage_edittext_messagebox = 2131034165;
	public static final int composemessage_imageview01 = 2131034164;
	public static final int composemessage_relativelayout01 = 2131034115;
	public static final int composemessage_text_title = 2131034161;
	public static final int container = 2131034246;
	public static final int delim = 2131034248;
	/**
	 * Favorite screen ids run 2131034181 to 2131034188, directly after the FavoriteRow block.
	 * viewed_by (2131034182) comes before favorite and favoriteby, which differs from declaration
	 * order.
	 */
	public static final int favorite_Linearlayout03 = 2131034181;
	public static final int favorite_Linearlayout04 = 2131034183;
	public static final int favorite_ListView_Member = 2131034188;
	public static final int favorite_button_edit = 2131034186;
	public static final int favorite_button_favorite = 2131034184;
	public static final int favorite_button_favoriteby = 2131034185;
	public static final int favorite_button_viewed_by = 2131034182;
	public static final int favorite_imageview01 = 2131034187;
	/**
	 * These unprefixed names (title, image, text, layout and similar) are reachable from anywhere
	 * that uses this class, so their short names say nothing about which screen they belong to.
	 */
	public static final int image = 2131034169;
	public static final int imageView1 = 2131034250;
	public static final int inbox_Linearlayout02 = 2131034241;
	public static final int inbox_button_edit = 2131034244;
	public static final int inbox_button_inbox = 2131034242;

	/**
	 * Progress bar to show when loading item
	 */
	public static final int inbox_progress_small = 16842752;

	/**
	 * The inbox ids in the app range run 2131034241 to 2131034245: container, inbox, sent, edit,
	 * list. This places sent between the inbox and edit buttons.
	 */
	public static final int inbox_button_sent = 2131034243;
	public static final int inbox_listview_message = 2131034245;
	
	
	public static final int item_choices = 2131034237;
	public static final int layout = 2131034166;
	public static final int location_selector_address_bar = 2131034254;
	public static final int location_selector_done_button = 2131034253;
	public static final int location_selector_main_layout = 2131034251;
	public static final int location_selector_search_button = 2131034255;
	public static final int location_selector_top_section = 2131034252;
	public static final int login_button_forgetpassword = 2131034258;
	public static final int login_button_login = 2131034262;
	public static final int login_button_signup = 2131034259;
	public static final int login_edittext_email = 2131034260;
	public static final int login_edittext_password = 2131034261;
	public static final int login_linearlayout01 = 2131034257;
	/**
	 * Despite the m prefix, these are static constants like the rest, not per-instance fields.
	 * Their values (2131034239, 2131034240) follow buy_button.
	 */
	public static final int mExpireDateLabelTextView = 2131034239;
	public static final int mExpireDateTextView = 2131034240;
	/**
	 * map_view (2131034256) comes right after the location selector ids 2131034251 to 2131034255,
	 * and the login ids (2131034257 to 2131034262) follow it.
	 */
	public static final int map_view = 2131034256;
	public static final int match_imageview_01 = 2131034268;
	public static final int match_menu_button = 2131034267;
	public static final int match_picture_match = 2131034264;
	/**
	 * member_list_ ids interleave with Member_ ids from 2131034299 to 2131034304. The three view
	 * type options are local 2131034301, online_users 2131034302 and global 2131034303.
	 */
	public static final int member_list_menu_button = 2131034304;
	public static final int member_list_viewtype_button = 2131034299;
	public static final int member_list_viewtype_global = 2131034303;
	public static final int member_list_viewtype_local = 2131034301;
	public static final int member_list_viewtype_online_users = 2131034302;
	public static final int member_view_menu_button = 2131034314;
	/**
	 * Native ad ids are consecutive, 2131034341 to 2131034344, but the declaration order (icon,
	 * main, text, title) differs from value order (main, icon, title, text).
	 */
	public static final int native_ad_icon_image = 2131034342;
	public static final int native_ad_main_image = 2131034341;
	public static final int native_ad_text = 2131034344;
	public static final int native_ad_title = 2131034343;
	public static final int picker_subtitle = 2131034154;

	/**
	 * Progress to show when loading the picture
	 */
	public static final int pictueview_progress_small = 16842754;

	/**
	 * The picture match buttons keep the same relative value order as the MatchFinder buttons:
	 * interested, then skip, then not interested (2131034354, 2131034355, 2131034356).
	 */
	public static final int picture_match_button_interested = 2131034354;
	public static final int picture_match_button_not_interested = 2131034356;
	public static final int picture_match_button_skip = 2131034355;
	public static final int picture_match_imageview_01 = 2131034351;
	public static final int picture_match_picture = 2131034352;
	public static final int picture_match_titlebar = 2131034350;
	public static final int prise = 2131034247;
	public static final int sep1 = 2131034390;
	/**
	 * The billing screen ids are consecutive from 2131034234: title, title line,
	 * billing_supported, item_choices and buy_button (2131034238).
	 */
	public static final int in_app_billing_title = 2131034234;
	public static final int in_app_billing_title_line = 2131034235;
	public static final int billing_supported = 2131034236;
	public static final int text = 2131034168;
	public static final int textView1 = 2131034173;
	public static final int wheel = 2131034175;
	public static final int title = 2131034167;
	/**
	 * web_view (2131034468) is the highest id outside the menu item block that follows.
	 */
	public static final int web_view = 2131034468;
	/**
	 * Menu item ids take 2131034469 to 2131034483, every one above all the view ids in this class.
	 * Declaration order runs roughly from high to low, e.g. PictureView_Menu_Report 2131034483
	 * first.
	 */
	public static final int PictureView_Menu_Report = 2131034483;
	public static final int pictureuploadmenu_cancel = 2131034482;
	public static final int pictureuploadmenu_relock = 2131034481;
	//View Profile menu of MessageView
	public static final int MessageView_Menu_ViewProfile = 2131034480;
	/**
	 * The member menu ids are consecutive from member_list_menu_item_filter 2131034472 to
	 * member_menu_more 2131034479.
	 */
	public static final int member_list_menu_item_filter = 2131034472;
	public static final int member_list_menu_item_scene = 2131034473;
	public static final int member_menu_message = 2131034474;
	public static final int member_menu_favorite = 2131034475;
	public static final int member_menu_unlockpics = 2131034476;
	public static final int member_menu_insight = 2131034477;
	public static final int member_menu_interested = 2131034478;
	public static final int member_menu_more = 2131034479;
	/**
	 * Although declared last, the match menu ids are the lowest in the menu block, 2131034469 to
	 * 2131034471.
	 */
	public static final int match_menu_filter = 2131034469;
	public static final int match_menu_scene = 2131034470;
	public static final int match_menu_profile = 2131034471;
}
