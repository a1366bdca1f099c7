package ir.torlavex.app;

public final class R {
    private R() {}

    public static final class anim {
        public static int blink_anim=0x7f01000c;
        public static int bounce=0x7f01000d;
        public static int entry=0x7f01001e;
        public static int exit=0x7f01001f;
        public static int fade=0x7f010020;
        public static int fade_out=0x7f010021;
        public static int fadein=0x7f010022;
        public static int fadeout=0x7f010023;
        public static int lefttoright=0x7f010025;
        public static int mixed_anim=0x7f010032;
        public static int righttoleft=0x7f010036;
        public static int rotate=0x7f010037;
        public static int sample_anim=0x7f010038;
        public static int sample_anim_detail=0x7f010039;
        public static int slide_down=0x7f01003a;
        public static int slide_down_scale=0x7f01003b;
        public static int zoomin=0x7f01003c;
        public static int zoomout=0x7f01003d;
        private anim() {}
    }

    public static final class color {
        public static int A100=0x7f050000;
        public static int A200=0x7f050001;
        public static int A300=0x7f050002;
        public static int A400=0x7f050003;
        public static int A50=0x7f050004;
        public static int A500=0x7f050005;
        public static int A60=0x7f050006;
        public static int A600=0x7f050007;
        public static int A70=0x7f050008;
        public static int A700=0x7f050009;
        public static int A80=0x7f05000a;
        public static int A800=0x7f05000b;
        public static int A900=0x7f05000c;
        public static int Banaf=0x7f05000d;
        public static int Banafsh=0x7f05000e;
        public static int Black=0x7f05000f;
        public static int DarkRed=0x7f050010;
        public static int Gray=0x7f050011;
        public static int Green1=0x7f050012;
        public static int Green_one=0x7f050013;
        public static int Green_thre=0x7f050014;
        public static int Green_two=0x7f050015;
        public static int Khakestari=0x7f050016;
        public static int Ligh_White=0x7f050017;
        public static int LightBlue=0x7f050018;
        public static int LightRed=0x7f050019;
        public static int LighttwoRed=0x7f05001a;
        public static int PrimaryRed=0x7f05001b;
        public static int PrimaryRed2=0x7f05001c;
        public static int White=0x7f05001d;
        public static int Y100=0x7f05001e;
        public static int Y200=0x7f05001f;
        public static int Y300=0x7f050020;
        public static int Y400=0x7f050021;
        public static int Y500=0x7f050022;
        public static int Y600=0x7f050023;
        public static int Y700=0x7f050024;
        public static int Y800=0x7f050025;
        public static int YDark=0x7f050026;
        public static int YellowOne=0x7f050027;
        public static int blue=0x7f050049;
        public static int colorAccent=0x7f050056;
        public static int colorBasecon=0x7f050057;
        public static int colorBasecond=0x7f050058;
        public static int colorBasecondt=0x7f050059;
        public static int colorBasecont=0x7f05005a;
        public static int colorBasecort=0x7f05005b;
        public static int colorPrimaryDark=0x7f05005c;
        public static int first_background=0x7f050089;
        public static int gray=0x7f05008c;
        public static int grayback=0x7f05008d;
        public static int light_brown=0x7f050090;
        public static int light_cyan=0x7f050091;
        public static int light_green=0x7f050092;
        public static int light_red=0x7f050093;
        public static int orang_dark=0x7f050321;
        public static int orang_highlight=0x7f050322;
        public static int orang_light=0x7f050323;
        public static int puprpe=0x7f05032c;
        public static int red=0x7f05032d;
        private color() {}
    }

    public static final class drawable {
        public static int addicon=0x7f070078;
        public static int alerticon=0x7f070079;
        public static int amianeh=0x7f07007a;
        public static int applogo=0x7f07007b;
        public static int asheghaneh=0x7f07007c;
        public static int back=0x7f07007f;
        public static int back_tala=0x7f070080;
        public static int backg=0x7f070081;
        public static int background=0x7f070082;
        public static int backre_one=0x7f070083;
        public static int backregheader=0x7f070084;
        public static int backreport=0x7f070085;
        public static int backsher=0x7f070086;
        public static int backst=0x7f070087;
        public static int bg_white_rounded=0x7f070088;
        public static int blockuser=0x7f070089;
        public static int blue_back=0x7f07008a;
        public static int bnv_tab_item=0x7f07008b;
        public static int botback=0x7f07008c;
        public static int button=0x7f070095;
        public static int confirmicon=0x7f070096;
        public static int cornerwhite=0x7f070097;
        public static int detail_back=0x7f0700a0;
        public static int dini=0x7f0700a1;
        public static int emtiaz=0x7f0700a2;
        public static int enteghadi=0x7f0700a3;
        public static int erfani=0x7f0700a4;
        public static int etebar=0x7f0700a5;
        public static int exhibtitleicon=0x7f0700a6;
        public static int flagiconss=0x7f0700a7;
        public static int flowerback=0x7f0700a8;
        public static int ghesasi=0x7f0700a9;
        public static int gray_back=0x7f0700aa;
        public static int hamasi=0x7f0700ab;
        public static int headeback=0x7f0700ac;
        public static int headebakc=0x7f0700ad;
        public static int headebakctq=0x7f0700ae;
        public static int headerper=0x7f0700af;
        public static int heback=0x7f0700b0;
        public static int historybuy=0x7f0700b1;
        public static int historyicon=0x7f0700b2;
        public static int ic_launcher_background=0x7f0700b7;
        public static int ic_launcher_foreground=0x7f0700b8;
        public static int internet_connection=0x7f0700c1;
        public static int jashn=0x7f0700c2;
        public static int madhi=0x7f0700ce;
        public static int mapheader=0x7f0700cf;
        public static int marsieh=0x7f0700d0;
        public static int menuback=0x7f0700db;
        public static int menuback2=0x7f0700dc;
        public static int minusicon=0x7f0700dd;
        public static int mobicon=0x7f0700de;
        public static int monazereh=0x7f0700df;
        public static int nameicon=0x7f070105;
        public static int newsiconmain=0x7f070107;
        public static int notification=0x7f070108;
        public static int orderlisticon=0x7f070115;
        public static int other=0x7f070116;
        public static int pause=0x7f070117;
        public static int pauseicon=0x7f070118;
        public static int play=0x7f070119;
        public static int qr_back=0x7f07011a;
        public static int qr_code_barcode=0x7f07011b;
        public static int record=0x7f07011c;
        public static int record_t=0x7f07011d;
        public static int rejectphoto=0x7f07011e;
        public static int round=0x7f07011f;
        public static int shaer_back=0x7f070120;
        public static int shaerpanel=0x7f070121;
        public static int shape=0x7f070122;
        public static int shape_black_conrner=0x7f070123;
        public static int shape_blue_conrner=0x7f070124;
        public static int shape_green=0x7f070125;
        public static int shape_green_conrner=0x7f070126;
        public static int shape_p_conrner=0x7f070127;
        public static int shape_red_conrner=0x7f070128;
        public static int shape_y_conrner=0x7f070129;
        public static int shapeblack=0x7f07012a;
        public static int shapeedit=0x7f07012b;
        public static int shapeleftcorner=0x7f07012c;
        public static int shaperightcorner=0x7f07012d;
        public static int shapetwo=0x7f07012e;
        public static int shapetyellow=0x7f07012f;
        public static int shapewhite=0x7f070130;
        public static int sherb_t=0x7f070131;
        public static int sherbackfive=0x7f070132;
        public static int sherbackfou=0x7f070133;
        public static int sherman=0x7f070134;
        public static int soupjoo=0x7f070135;
        public static int start=0x7f070136;
        public static int stop=0x7f070137;
        public static int successicon=0x7f070138;
        public static int supporticn=0x7f070139;
        public static int supporticon=0x7f07013a;
        public static int talimi=0x7f07013b;
        public static int tanz=0x7f07013c;
        public static int termslogo=0x7f07013d;
        public static int thumb=0x7f07013f;
        public static int uback=0x7f070142;
        public static int vasfi=0x7f070143;
        private drawable() {}
    }

    public static final class font {
        public static int farnazfont=0x7f080000;
        public static int titrfont=0x7f080001;
        public static int vazirmedium=0x7f080002;
        private font() {}
    }

    public static final class id {
        public static int AddComEmtiazBTN=0x7f090001;
        public static int AddCommentBTN=0x7f090002;
        public static int Ads1Box=0x7f090003;
        public static int Ads2Box=0x7f090004;
        public static int Ads3Box=0x7f090005;
        public static int AdsPrice=0x7f090006;
        public static int AgreeBTN=0x7f090007;
        public static int AvaSath=0x7f090008;
        public static int Bio=0x7f09000b;
        public static int BirthDay=0x7f09000c;
        public static int BirthMounth=0x7f09000d;
        public static int BirthYear=0x7f09000e;
        public static int BriDate=0x7f09000f;
        public static int Button01=0x7f090010;
        public static int Button02=0x7f090011;
        public static int Button03=0x7f090012;
        public static int Button04=0x7f090013;
        public static int Button05=0x7f090014;
        public static int City=0x7f090016;
        public static int ClotesItem=0x7f090017;
        public static int Clothesitems=0x7f090018;
        public static int CoDate=0x7f090019;
        public static int CoName=0x7f09001a;
        public static int Comment=0x7f09001b;
        public static int CommentDesc=0x7f09001c;
        public static int CommentsBTN=0x7f09001d;
        public static int ConfirmTXT=0x7f09001e;
        public static int ContactInfo=0x7f09001f;
        public static int CountView=0x7f090020;
        public static int DeleteBTN=0x7f090023;
        public static int Description=0x7f090024;
        public static int DetailInfo=0x7f090025;
        public static int DownloadsBTN=0x7f090026;
        public static int EditOrder=0x7f090027;
        public static int Edition=0x7f090028;
        public static int Ekhtetamieh=0x7f090029;
        public static int Emtiaz=0x7f09002a;
        public static int EmtiazGroup=0x7f09002b;
        public static int ErrorMSG=0x7f09002c;
        public static int Etebar=0x7f09002d;
        public static int FirstDesc=0x7f09002f;
        public static int ImageBox=0x7f090030;
        public static int JaID=0x7f090032;
        public static int LoginBTN=0x7f090033;
        public static int MessBTN=0x7f090035;
        public static int Message=0x7f090036;
        public static int Mobile=0x7f090037;
        public static int Mohlat=0x7f090038;
        public static int MySelfPic=0x7f090039;
        public static int MySher=0x7f09003a;
        public static int NaSite=0x7f09003c;
        public static int NamDesc=0x7f09003d;
        public static int NamayesTitr=0x7f09003e;
        public static int Namayeshitems=0x7f09003f;
        public static int Name=0x7f090040;
        public static int NotiBTN=0x7f090041;
        public static int NotiDate=0x7f090042;
        public static int NotiDesc=0x7f090043;
        public static int NotiTitr=0x7f090044;
        public static int PersonalInfo=0x7f090045;
        public static int Photo=0x7f090046;
        public static int PlayBTN=0x7f090047;
        public static int PlayUpIcon=0x7f090048;
        public static int ProfilePic=0x7f090049;
        public static int ProfilePicAdpater=0x7f09004a;
        public static int ProfileTXT=0x7f09004b;
        public static int RecoredBTN=0x7f09004c;
        public static int RecyclerViewList=0x7f09004d;
        public static int RegisterBTN=0x7f09004e;
        public static int RegistersherBTN=0x7f09004f;
        public static int Report=0x7f090050;
        public static int ReportBTN=0x7f090051;
        public static int RetryText=0x7f090052;
        public static int RetyBTN=0x7f090053;
        public static int SName=0x7f090058;
        public static int SaBio=0x7f09005a;
        public static int SaEmtiaz=0x7f09005b;
        public static int SaID=0x7f09005c;
        public static int SaName=0x7f09005d;
        public static int SaTakhalos=0x7f09005e;
        public static int Sabegheh=0x7f09005f;
        public static int SathEmtiaz=0x7f090060;
        public static int SeID=0x7f090061;
        public static int ShDate=0x7f090062;
        public static int Shaer=0x7f090063;
        public static int ShaerItem=0x7f090064;
        public static int ShaerReport=0x7f090065;
        public static int ShaerSearch=0x7f090066;
        public static int Share=0x7f090067;
        public static int SheSabk=0x7f090068;
        public static int SheType=0x7f090069;
        public static int SherBody=0x7f09006a;
        public static int SherEmtiaz=0x7f09006b;
        public static int SherGhaleb=0x7f09006c;
        public static int SherItem=0x7f09006d;
        public static int SherList=0x7f09006e;
        public static int SherSabk=0x7f09006f;
        public static int SherTitle=0x7f090070;
        public static int SherType=0x7f090071;
        public static int ShowMobile=0x7f090072;
        public static int SoraDate=0x7f090073;
        public static int SoundAlaran=0x7f090074;
        public static int SoundBox=0x7f090075;
        public static int Start=0x7f090076;
        public static int StatusIcon=0x7f090077;
        public static int StopBTN=0x7f090078;
        public static int Support=0x7f090079;
        public static int SwipeRefreshIc=0x7f09007a;
        public static int Takhalos=0x7f09007d;
        public static int TamdidBTN=0x7f09007e;
        public static int Tel=0x7f09007f;
        public static int TimerText=0x7f090080;
        public static int Title=0x7f090081;
        public static int Titr=0x7f090082;
        public static int ToolbarMenu=0x7f090083;
        public static int Toolbarrel=0x7f090084;
        public static int VoiceSher=0x7f090085;
        public static int Zanginame=0x7f090086;
        public static int agreeBTN=0x7f0900c0;
        public static int amianehBox=0x7f0900c6;
        public static int asheghanehBox=0x7f0900cd;
        public static int bottomNavigateMenuShop=0x7f0900da;
        public static int changeTXT=0x7f0900ec;
        public static int cityBox=0x7f0900f1;
        public static int clothecity=0x7f0900f7;
        public static int confNum=0x7f0900fa;
        public static int custom_toast_layout_id=0x7f090110;
        public static int diniBox=0x7f090120;
        public static int downloadBTN=0x7f090127;
        public static int enteghadiBox=0x7f09013b;
        public static int erfaniBox=0x7f09013e;
        public static int errt=0x7f09013f;
        public static int ghesasiBox=0x7f090154;
        public static int hamasiBox=0x7f09015e;
        public static int imgAdsAbout=0x7f09016b;
        public static int imgAdsNam=0x7f09016c;
        public static int imgAdsNama=0x7f09016d;
        public static int imgAdsParcheh=0x7f09016e;
        public static int imgAdsclothes=0x7f09016f;
        public static int imgNoti=0x7f090170;
        public static int jashn=0x7f090179;
        public static int logo=0x7f090186;
        public static int m1Ads=0x7f090187;
        public static int m2Ads=0x7f090188;
        public static int m3Ads=0x7f090189;
        public static int madhiBox=0x7f09018b;
        public static int marsiehBox=0x7f09018d;
        public static int monazerehBox=0x7f0901a9;
        public static int naTel=0x7f0901c9;
        public static int otherBox=0x7f0901ee;
        public static int qr=0x7f090204;
        public static int qrName=0x7f090205;
        public static int qrimage=0x7f090206;
        public static int recMSG_i=0x7f090209;
        public static int recMSG_o=0x7f09020a;
        public static int recybvsd=0x7f09020d;
        public static int sabegheh=0x7f090216;
        public static int seekBar=0x7f09022b;
        public static int shearbavk=0x7f090231;
        public static int sherTitle=0x7f090232;
        public static int stopmediaBTN=0x7f090253;
        public static int tab_layout_parcheh=0x7f090259;
        public static int talimiBox=0x7f090267;
        public static int tanzBox=0x7f090268;
        public static int text=0x7f090269;
        public static int titleApp=0x7f09027b;
        public static int titleInfo=0x7f09027d;
        public static int titr_fr=0x7f09027f;
        public static int titrbox=0x7f090280;
        public static int vasfiBox=0x7f090292;
        public static int viewContent=0x7f090294;
        public static int wrong_number=0x7f0902a4;
        private id() {}
    }

    public static final class layout {
        public static int activity_main=0x7f0c001c;
        public static int agree_dialog=0x7f0c001d;
        public static int calender=0x7f0c001e;
        public static int check_internet=0x7f0c001f;
        public static int confirmation__page=0x7f0c0020;
        public static int danger_toast=0x7f0c0024;
        public static int downloadupdate=0x7f0c0034;
        public static int etebar=0x7f0c0035;
        public static int is_disable=0x7f0c0036;
        public static int is_update=0x7f0c0037;
        public static int item_add_comment=0x7f0c0038;
        public static int item_qr_code=0x7f0c0039;
        public static int items_comments=0x7f0c003a;
        public static int items_jashn=0x7f0c003b;
        public static int items_panel_sher=0x7f0c003c;
        public static int items_public_sher=0x7f0c003d;
        public static int items_shaer=0x7f0c003e;
        public static int jashn=0x7f0c003f;
        public static int jashn_detail=0x7f0c0040;
        public static int login__page=0x7f0c0041;
        public static int notification_dialog=0x7f0c0077;
        public static int personal_info=0x7f0c007c;
        public static int report_page=0x7f0c007d;
        public static int report_page_sher=0x7f0c007e;
        public static int shaer_details=0x7f0c0082;
        public static int shaer_fragment=0x7f0c0083;
        public static int shaer_panel=0x7f0c0084;
        public static int sher_comments=0x7f0c0085;
        public static int sher_details=0x7f0c0086;
        public static int sher_edit=0x7f0c0087;
        public static int sher_fragment=0x7f0c0088;
        public static int sher_list=0x7f0c0089;
        public static int sher_panel=0x7f0c008a;
        public static int sher_register=0x7f0c008b;
        public static int sher_type_list=0x7f0c008c;
        public static int sher_voice=0x7f0c008d;
        public static int spinner_item=0x7f0c008e;
        public static int success_toast=0x7f0c008f;
        public static int support_main=0x7f0c0090;
        public static int tamdiddialog=0x7f0c0092;
        public static int toolbar=0x7f0c0093;
        public static int welcome_page=0x7f0c0094;
        public static int welcome_page_two=0x7f0c0095;
        private layout() {}
    }

    public static final class menu {
        public static int menu=0x7f0e0001;
        public static int menu_main=0x7f0e0002;
        public static int menuorder=0x7f0e0003;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_round=0x7f0f0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name=0x7f11001c;
        private string() {}
    }

    public static final class style {
        public static int AppTheme_Button=0x7f12000b;
        public static int Base_Theme_Farzanegaan=0x7f12005a;
        public static int BlueHintText=0x7f120121;
        public static int FullScreen=0x7f120125;
        public static int GreenHintText=0x7f120126;
        public static int SearchView=0x7f12015a;
        public static int Theme_Farzanegaan=0x7f12022d;
        public static int Vazir_font=0x7f1202ea;
        public static int tab_text=0x7f120464;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules=0x7f140000;
        public static int data_extraction_rules=0x7f140001;
        public static int file_path=0x7f140002;
        public static int network=0x7f140003;
        public static int provider_paths=0x7f140004;
        private xml() {}
    }
}
