package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

//룰렛 휠 뷰. 컨트롤이 멈추기 위한 렌더링 및 회전 관련 처리를 합니다.
public class WheelView extends View {

	//휠 비트맵
	private Bitmap wheelBitmap = null;
	//휠 비트맵 캔버스
	private Canvas wheelCanvas = null;
	//섹터 수(플레이어 수)
	private int sectorCount = 0;
	//섹터 하나의 각도
	private float sectorAngle = 0f;
	//센터 포인트
	private int centerX = 0;
	private int centerY = 0;
	//휠 반지름
	private int radius = 0;
	//테두리 사이즈
	private final int strokeWidth = 30;
	//넓이와 높이를 저장
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	//영역 계산에 필요한 변수들
	
	//현재 각도 위치.
	float angle = 0;
	//속도
	float speed = 0;
	//방향
	boolean clockwise = false;
	//스핀하는 중
	boolean spinning = false;
	//멈추는 중
	boolean stopping = false;
	//포커스
	private boolean highlighted = false;
	//멈춤
	private boolean paused = false;
	//랜덤 발생
	Random random = null;
	
	//영역 계산에 필요한 좌표.
	private RectF outerBounds = null;
	private RectF clipBounds = null;
	
	//페인트 오프젝트
	private Paint paint = null;
	//경계선용 엠보싱 효과.
	private MaskFilter maskFilter = null;
	
	//스핀하는 루틴.
	private Runnable spinTask = null;
	//호스트 게임
	RouletteGame game = null;
	
	public WheelView(Context context, RouletteGame game, int sectorNum) {
    	super(context);
    	this.game = game;
		setup(sectorNum);
	}
    
	private void setup(int sectorNum) {
		//셋업 정의 셋팅, 페인트 셋팅, 랜덤펑션 셋팅 
		setCount(sectorNum);
		initPaint();
		initSpinTask();
	}

	private void drawHighlight(Canvas canvas) {
		//하이라이트 펜 설정.
		// 마스크 필터(엠보싱으로 강조효과)를 적용함.
		//알파값 0xAA (반투명) 흑색의 펜을 이용한 외곽선 표시만 사용.
		int relative = (int)(sectorCount - (angle / sectorAngle));
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xAA000000);
		paint.setMaskFilter(maskFilter);
		canvas.drawArc(outerBounds, (sectorAngle * relative) - 90, sectorAngle, true, paint);
	}

	private void setCount(int count) {
		//카운트 정의 회전수가 아니라 플레이어수 입니다.
		sectorCount = count;
		//섹터 하나의 각도
		sectorAngle = 360f / count;
		// A new count cancels spin, stop, highlight and pause state; the Random is kept across
		// calls.
		stopping = spinning = false;
		//랜덤 발생기 생성
		if (random == null) {
			random = new Random();
		}
		clockwise = (random.nextInt(2) == 0? false : true);
		// Starts with the middle of sector 0 at the top: 4 sectors give 315°, which is 45° back
		// from its edge.
		angle = 360 - (sectorAngle / 2);
		highlighted = paused = false;
	}

	private void initPaint() {
		//페인트 초기화 
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(strokeWidth);
		}
		//마스크 필터를 만듭니다. 
		if (maskFilter == null) {
			maskFilter = new EmbossMaskFilter(new float[]{ 1, 1, 1 }, 0.4f, 6, 3.5f);
		}
	}

	//스레드 태스크 생성
	private void initSpinTask() {
		if (spinTask == null) {
			spinTask = new SpinRunnable(this);
		}
	}

	//회전 속도를 랜덤하게 지정
	private void randomizeSpeed() {
		// Speed is in degrees per spin step, 15 to 30 inclusive.
		speed = random.nextInt(16) + 15;
	}
	
	private void drawWheel() {
		//휠 비트맵을 만듭니다. 
		wheelBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		wheelCanvas = new Canvas(wheelBitmap);
		//테두리 페인트 셋팅
		paint.setStyle(Paint.Style.STROKE);
		//회색 반투명 0xAAAAAAAA 
		paint.setColor(0xAAAAAAAA);
		//마스크 필터 설정
		paint.setMaskFilter(maskFilter);
		paint.setStrokeWidth(strokeWidth);
		//원그리기
		wheelCanvas.drawCircle(centerX, centerY, radius, paint);
		//페인트 설정
		paint.setMaskFilter(null);
		// The paint is shared, so styles and widths set in this loop carry into drawHighlight; the
		// rim above sets its own width.
		paint.setStyle(Paint.Style.FILL);
		//섹터별로 중심으로부터의 원 드로우 
		for (int i = 0; i < sectorCount; i++) {
			
			//간단 모드일 때 테두리로 색상 선택
			if (game.isSimpleMode()) {
				//원 배경 드로우 
				paint.setColor(game.getBackgroundColor());
				paint.setStyle(Paint.Style.FILL);
				wheelCanvas.drawArc(outerBounds, (sectorAngle * i) - 90, sectorAngle, true, paint);
				//원 테두리 드로우 
				paint.setColor(0x88888888);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
			}
			else {
				// 채우기에 사용할 색상 지정
				paint.setColor(ColorPalette.colors[i]);
			}
			wheelCanvas.drawArc(outerBounds, (sectorAngle * i) - 90, sectorAngle, true, paint);
		}
	}
	
	//휠 뷰 크기 설정
	private void layoutWheel() {
		// This runs on every onDraw but computes only once; setPlayerNum zeroes the size to force
		// a new layout. While the view is still 0×0, nothing is built.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();			//view width
			viewHeight = getHeight();		//view height
			if (viewWidth != 0 && viewHeight != 0) {
				//센터 좌표 설정
				centerX = viewWidth / 2;
				centerY = viewHeight / 2;
				//반지름 설정
				if (centerX < centerY) {
					// Leaves half the 30px rim stroke plus a 20px margin: a 480×800 view gives 240
					// - 15 - 20 = 205.
					radius = centerX - (strokeWidth / 2) - 20;
				}
				else {
					radius = centerY - (strokeWidth / 2) - 20;
				}
				//경계 좌표 설정
				outerBounds = new RectF(centerX - radius, centerY - radius, 
						centerX + radius, centerY + radius);
				// The clip adds half the stroke on each side so the rim circle is not cut off.
				clipBounds = new RectF(centerX - radius - (strokeWidth / 2), 
						centerY - radius - (strokeWidth / 2), centerX + radius + (strokeWidth / 2), 
						centerY + radius + (strokeWidth / 2));
				//비트맵 만듭니다.
				drawWheel();
			}
		}
	}

	private void postSpin() {
		//스핀 쓰레드를 실행
		post(spinTask);
	}
	
	//회전 시작
	public void start() {
		//돌기 시작하면 방향과 속도를 랜덤하졔 지정합니다. 
		if (!spinning) {
			// The spinning guard keeps a second start from posting a parallel spin loop.
			spinning = true;
			clockwise = (random.nextInt(2) == 0? false : true);
			randomizeSpeed();
			postSpin();
		}
	}

	//포커스된 위치를 강조합니다.
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		invalidate();
	}

	//멈춤 처리
	public void pause() {
		paused = true;
	}

	//멈춤 해제 
	public void resume() {
		if (paused) {
			paused = false;
			invalidate();
		}
	}
	
	//멈추는 중으로 설정
	public void decelerate() {
		stopping = true;
	}

	public int getRadius() {
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//뷰 크기가 정해지지 않았으면 휠을 만듭니다.
		layoutWheel();
		//메인 윈도 캔버스에 원을 중심에 그립니다. 
		canvas.save();
		canvas.clipRect(clipBounds);			//경계 표시
		// Rotation happens at draw time; the bitmap itself never changes during a spin.
		canvas.rotate(angle, centerX, centerY);	//중심 좌표 및 각도 지정
		canvas.drawBitmap(wheelBitmap, 0, 0, null);
		//현재 각도를 게임에 전달합니다.
		game.setPlayerAngle(angle);
		//하이라이트를 그려줍니다.
		if (highlighted) {
			drawHighlight(canvas);
		}
		canvas.restore();
		//스핀 중이면 태스크를 반복하며 동작합니다. 
		if (spinning && !paused) {
			postSpin();
		}
	}
	
	//입력창이 떠 있으면 숨깁니다. 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN hides the input; the event still goes to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (game.isInputVisible()) {
				game.hideInputView(false);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setPlayerNum(int sectorNum) {
		//뷰 크기 리셋
		viewWidth = viewHeight = 0;
		//플레이어 갯수 셋팅
		setup(sectorNum);
	}
}
