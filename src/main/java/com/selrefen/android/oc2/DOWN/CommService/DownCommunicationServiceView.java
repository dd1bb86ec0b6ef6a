package com.selrefen.android.oc2.DOWN.CommService;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.BannerAdapter;
import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

import java.util.ArrayList;

/** 통신서비스 할인 배너 리스트를 보여주는 액티비티 */
public class DownCommunicationServiceView extends Activity implements
		View.OnClickListener {

	
	/** 소속 클래스명 (log 식별용) */
	String tag = getClass().getSimpleName();


	/** 메인 화면을 구성하는 배너 리스트 뷰 */
	public ListView mainList = null;
	/** 콤보 버튼 */
	ImageView comboIcon;
	/** 콤보 박스 옵션 선택 리스트 */
	ListView optionList;
	/** 네비게이션 바 */
	LinearLayout actionBarLayout;
	/** 콤보 박스 클릭 레이아웃 */
	LinearLayout dropDownLayout;
	/** 메인 화면을 구성하는 레이아웃 */
	RelativeLayout listLayout;
	/** 뒤로가기 버튼 */
	ImageView backButton;
	/** 콤보 박스에 있는 옵션 메뉴 항목들 */
	private ArrayList<CheckableItem> optionItems;
	/** 옵션 메뉴 어댑터 */
	private DownListAdapter optionAdapter;

	/** 메인 리스트 어댑터 */
	BannerAdapter menuAdapter;
	/** 각 메뉴 별로 필요한 로그인 유무를 저장하는 배열 */
	ArrayList<String> requiredLoginFlags = new ArrayList<String>();
	/** 메뉴 이름들을 저장하는 배열 */
	String[] menuNames = { "제휴서비스 할인", "통신서비스 할인", "단말기쇼핑 할인" };
	/** 콤보 박스 옵션 리스트의 길이 */
	int optionListHeight = 0;
	/** 콤보 박스가 토글 가능 상황인지 여부 */
	boolean canToggle = true;
	/** 네비게이션 바의 높이 */
	int actionBarHeight = 0;
	/** 콤보 박스 옵션이 열려 있는지 여부 */
	boolean optionsOpen = false;
	/** 콤보 박스 레이아웃이 열릴 때 사용하는 애니메이션 */
	Animation openAnimation;
	/** 콤보 박스 레이아웃이 닫힐 때 사용하는 애니메이션 */
	Animation closeAnimation;
	/** 콤보 박스 옵션 리스트를 슬라이드 시킬 때 사용하는 에니메이션 오프셋 수치 */
	int slideOffset = 0;
	/** 콤보 박스 옵션 리스트를 슬라이드 시킬 때 사용하는 애니메이션 */
	Animation slideAnimation;
	/** 옵션 리스트가 열렸을 때 메인 리스트를 어둡게 덮는 View 객체 */
	View shadowView;

	/** Preference */
	SharedPreferences perf;
	/** 로그인 다이얼로그 */
	LoginRequiredDialog loginDialog;

	/** 서버에 응답 시간을 확인 할 Polling 쓰레드 */
	PollingThread pollingThread = null;
	/** 로딩 다이얼로그 */
	FullscreenDialog progressDialog = null;

	/** 메뉴 데이터 요청 파라미터 */
	private ConnectionManager menuRequest = new ConnectionManager();
	/** 메뉴 데이터 요청에 대한 콜백 */
	private ResultCallback<JsonWrapper> menuCallback = new AddMenuCallback(this);
	/** 응답 시간 초과 시 로딩 다이얼로그를 닫는 핸들러 */
	final Handler dismissHandler = new DismissHandler(this);
	/** 서버로 부터 응답이 왓을 경우 저장하는 JsonWrapper */
	volatile JsonWrapper menuResponse = null;
	/** 파싱 중이거나 선택된 배너 아이템 */
	BannerItem currentItem;

	private int storagePermission = 0;
	private int reservedValue = 0;
	private int spareValue = 0;
	private int callPermission = 0;
	

	/** 메인 리스트 아이템 클릭 리스너 */
	private AdapterView.OnItemClickListener menuClickListener = new MenuItemClickListener(this);
	/**
	 * ServiceTypeClickListener fills this and hands it back to the caller through setResult.
	 */
	Intent resultIntent;

	/**
	 * 메인 액티비티 초기화 <br />
	 * 배너 리스트 뷰 생성 <br />
	 * 서버에 메뉴 정보 요청 <br />
	 * 콤보 박스 레이아웃 토글 기능 구현 <br />
	 * 콤보 박스 옵션 리스트 항목별 처리
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 23 and up, if storage or phone permission is missing, only the placeholder layout
		// is shown and onCreate returns early. The list, option and animation fields then stay
		// null, so onWindowFocusChanged repeats the check before touching them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if( (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.CALL_PHONE )== PackageManager.PERMISSION_GRANTED)
			  								) {
				setContentView(R.layout.down_communication_service_view);
			}else{
				checkPermissions();
				setContentView(R.layout.mtlayout);
				return;
			}
			
		}else{
			setContentView(R.layout.down_communication_service_view);
		}

		mainList = (ListView) findViewById(R.id.down_communication_list);
		loadMenu();

		
		menuAdapter = new BannerAdapter(getApplicationContext());

		View header = (View) getLayoutInflater().inflate(
				R.layout.header_actionbar, null, false);

		// Position 0 of mainList is this header, so click listeners subtract one to reach both the
		// adapter and requiredLoginFlags.
		mainList.addHeaderView(header);

		mainList.setAdapter(menuAdapter);
		mainList.setOnItemClickListener(menuClickListener);
		listLayout = (RelativeLayout) findViewById(R.id.down_listLayout);
		comboIcon = (ImageView) findViewById(R.id.down_communication_combo);
		backButton = (ImageView) findViewById(R.id.down_communication_back);
		backButton.setOnClickListener(this);

		optionList = (ListView) findViewById(R.id.down_communication_listop);
		shadowView = findViewById(R.id.down_communication_listshadow);

		openAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_animation);
		closeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_animation_down);

		dropDownLayout = (LinearLayout) findViewById(R.id.layoutdown);
		dropDownLayout.setOnClickListener(new ComboToggleClickListener(this));

		optionItems = new ArrayList<CheckableItem>();
		optionItems.add(new CheckableItem("제휴서비스 할인", false));
		optionItems.add(new CheckableItem("통신서비스 할인", true));
		optionItems.add(new CheckableItem("단말&액세서리 할인", false));
		optionAdapter = new DownListAdapter(this, optionItems);
		optionList.setAdapter(optionAdapter);
		optionList.setOnItemClickListener(new ServiceTypeClickListener(this));

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Heights are read here because views have no size until the first layout pass. In
		// onCreate, getHeight would still return 0.
		actionBarLayout = (LinearLayout) findViewById(R.id.down_communication_layout_actionbar);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.CALL_PHONE )== PackageManager.PERMISSION_GRANTED) ) { // 권한이 허용된 경우
				// This runs only while the global name is not this class. onPause stores that
				// name, so once this screen has paused, later focus changes leave the option list
				// where the combo toggle put it.
				if(!GlobalClass.firstActivityName.equals("DownCommunicationServiceView") ){
					actionBarHeight = actionBarLayout.getHeight();
					optionListHeight = optionList.getHeight();
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // API 레벨이 14 미만일 경우
						optionList.setPadding(0, actionBarHeight, 0, 0);
					} else {
						// API 레벨이 14 이상일 경우
						// 콤보박스 리스트 옵션들을 콤보박스 위에 배치하기 위해 setY함수를 이용하여 마이너스 위치에 배치한다.
						// 그리고 setPadding을 활용하여 Scrolling의 기준을 수정한다. (첫번째 게시물이 정상적으로 보일 자리)
						optionList.setY(-optionListHeight);
						// For example, a 300 px option list is placed at Y -300, fully above its
						// normal spot, and the combo toggle slides it down by the same 300.
						optionList.setPadding(0, actionBarHeight, 0, 0);
					}

					optionList.setVisibility(View.GONE); // 콤보 박스 리스트 옵션은 기본적으로 숨김
				}
			}
		}else{ // 마시멜로 이전.
		    if(!GlobalClass.firstActivityName.equals("DownCommunicationServiceView") ){
		        actionBarHeight = actionBarLayout.getHeight();
		        optionListHeight = optionList.getHeight();

		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // API 레벨이 14 미만일 경우
		            optionList.setPadding(0, actionBarHeight, 0, 0);
		        } else {
		            // API 레벨이 14 이상일 경우
		            // 콤보박스 리스트 옵션들을 콤보박스 위에 배치하기 위해 setY함수를 이용하여 마이너스 위치에 배치한다.
		            // 그리고 setPadding을 활용하여 Scrolling의 기준을 수정한다. (첫번째 게시물이 정상적으로 보일 자리)
		            optionList.setY(-optionListHeight);
		            optionList.setPadding(0, actionBarHeight, 0, 0);
		        }

		        optionList.setVisibility(View.GONE); // 콤보 박스 리스트 옵션은 기본적으로 숨김
		    }
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

	/** 뒤로가기 버튼 선택시 이전 화면으로 이동 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_communication_back:
			finish();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		}
	}

	/** 메뉴 정보 요청 */
	private void loadMenu() {
		// The dialog cannot be cancelled, so it closes only through AddMenuCallback or, after the
		// timeout, DismissHandler.
		menuRequest.clearParams();
		menuRequest.addParam("code", "0401");
		progressDialog = new FullscreenDialog(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.progress_dialog, null);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.setContentView(v);
		progressDialog.show();

		// The thread starts before the request so that the timeout also covers a callback that
		// never arrives.
		pollingThread = new PollingThread();
		pollingThread.start();

		TaskLauncher.getInstance().loadBanner(this, "DOWN07:addMenu",
				menuRequest, menuCallback);
	}
	
	@Override
	public void onResume(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			checkPermissions();
		}
		perf = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The lock screen opens only when the "checked" preference is set and the global name
		// holds this class, which onPause stores. REORDER_TO_FRONT brings an existing LockWakeup
		// instance forward instead of stacking a new one.
		if(Boolean.valueOf(perf.getBoolean("checked",false)) && GlobalClass.firstActivityName.equals("DownCommunicationServiceView") ){
			Intent i = new Intent(DownCommunicationServiceView.this ,LockWakeup.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
		}
		
		super.onResume();
	
	}
	
	@Override
	protected void onPause() {
		
		GlobalClass.firstActivityName = "DownCommunicationServiceView";
		
		super.onPause();
	}

	/**
	 * The settings notice is built when either permission is missing, but the return value
	 * reflects the storage permission only.
	 */
	private boolean checkPermissions() {
		boolean hasPermissions = false;
		storagePermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		callPermission = getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE);
		if (storagePermission != PackageManager.PERMISSION_GRANTED || callPermission != PackageManager.PERMISSION_GRANTED) {
            //권한 설정 안내 대화상자를 구성
            new TitleIconDialogBuilder(DownCommunicationServiceView.this)
                    .setTitle("앱 권한 설정 필요")
                    .setMessage("폰 설정 > 일반 > 앱 > KT 멤버십 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
                    .setCancelable(false).setPositiveButton(getApplicationContext().getString(R.string.confirm), new ExitDialogListener(this))
                    .create();
        }
		hasPermissions = storagePermission == PackageManager.PERMISSION_GRANTED;
		
		return hasPermissions;
	}
	
	/** 서버 응답 대기 시간을 확인하는 쓰레드 클래스 */
	class PollingThread extends Thread implements Runnable {

		/**
		 * This thread polls once a second for menuResponse. It stops when the response arrives, or
		 * when DismissHandler toggles it off after the timeout.
		 */
		private volatile boolean running = false;

		public PollingThread() {
			super();
			running = true;
		}

		/** Polling 옵션 (시작/진행(true)/멈춤(false)) 설정용 */
		public void toggle() {
			running = !running;
		}

		@Override
		public void run() {
			super.run();
			int count = 0;
			while (running) {
				count++;
				// count rises before each one-second sleep, so the 30th pass, about 29 seconds
				// after start, posts the timeout to the main thread if no response is set.
				if (count == 30 && menuResponse == null) {
					Message message = dismissHandler.obtainMessage();
					dismissHandler.sendMessage(message);

				} else {
					if (menuResponse != null) {
						// The outer field holds this same thread, so this ends the loop after the
						// current sleep.
						pollingThread.toggle();
					}
				}
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}// end of while

		}

	}

	/** 콤보 버튼 리스트 슬라이드 Animation 리스너 */
	public class SlideAnimationListener implements Animation.AnimationListener {
		/**
		 * This keeps the option list at its slid position and finishes each toggle.
		 * ComboToggleClickListener blocks clicks until it runs.
		 */
		View view;
		int offset;
		Context context;
		public SlideAnimationListener(View t, int offset, Context context) {
			view = t;
			this.offset = offset;
			this.context = context;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			int startX = view.getLeft();
			int startY = view.getTop() + offset;
			int endX = view.getRight();
			int endY = view.getBottom() + offset;

			// A TranslateAnimation only moves the drawing, so the view's real bounds are shifted
			// here by the same offset.
			view.layout(startX, startY, endX, endY);

			// A negative offset means the list just closed, so it is hidden. Otherwise the main
			// list is dimmed with black at alpha 60 of 255 and its clicks are disabled until the
			// next toggle.
			if (slideOffset < 0)
				optionList.setVisibility(View.GONE);
			else
			{
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				paint.setAlpha(60);
				shadowView.setBackgroundColor(paint.getColor());
				mainList.setEnabled(false);
			}
			// The combo button accepts clicks again only after the slide has ended.
			canToggle = true;
		
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
	

}
