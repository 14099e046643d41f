package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

//색상 선택 뷰.. 원형 색상 선택 팔래트를 그려주고, 선택된 색상을 콜백으로 넘겨줌
class ColorPickerView extends View {

	//컬러 선택 콜백
	private ColorSelectListener listener = null;
	//그라디언트 색상 목록
	private int[] gradientColors = null;	
	//색상 선택용 원
	private Paint centerPaint = null;
	//최초로 선택된 색상으로 세팅되었는지 확인
	private boolean firstPick = true;
	//원형선
	private Paint ringPaint = null;
	//센터터치
	private boolean centerHighlight, touchingCenter;

	//사각형으로 만들 크기
	private static final int DEFAULT_WIDTH = 300;
	//전체 크기 사이즈. width * 절반
	private static final int HALF_DEFAULT_WIDTH = DEFAULT_WIDTH / 2;
	//선 두께 단위
	private static final int UI_WIDTH = 16;
	//컬러 휠 반지름
	private static final int RADIUS = DEFAULT_WIDTH / 2;
	//중앙 원 반지름
	private static final int CENTER_RADIUS = 48;
	
	//생성자
	ColorPickerView(Context context, ColorSelectListener listener, int color) {
		//기본 팔래트 생성
		super(context);
		//listener 지정
		this.listener = listener;
		//첫번째 선택을 나타내는 true
		firstPick = true;
		//호출
		init(color);
	}

	//보간법 선형 좌표 계산에 사용
	private int lerp(int a, int b, float t) {
		// Rounds to the nearest int: lerp(0, 255, 0.5) is 128.
		return Math.round((b - a) * t) + a;
	}
	
	//보간법 위치에 따른 컬러값을 리넡함. 
	private int colorAt(int[] arrColors, float unit) {
		// Both ends are clamped, so unit 1 never indexes past the last color.
		if (unit <= 0) {
			return arrColors[0];
		}
		if (unit >= 1) {
			return arrColors[arrColors.length - 1];
		}
		//colors[x-1].. 
		float p = unit * (arrColors.length - 1);
		int i = (int)p;
		//클램프 stepping..
		//colors[x-1]..  1/(x-1)
		p -= i;
		//보간법 선형 색좌표
		int c0 = arrColors[i];
		int c1 = arrColors[i+1];
		int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
		int r = lerp(Color.red(c0), Color.red(c1), p);
		int g = lerp(Color.green(c0), Color.green(c1), p);
		int b = lerp(Color.blue(c0), Color.blue(c1), p);
		return Color.argb(a, r, g, b);
	}

	//Paint  alpha, red, blue, green
	//몇번째 색상인지 판단
	private void init(int color) {
		// The first stage is a hue ring whose last stop repeats the first, so 0° and 360° meet
		// without a seam.
		if (firstPick) {
			//16진수 값으로 색상 설정
			gradientColors = new int[] {
					0xFFFF0000, //빨강
					0xFFFF00FF, //자홍
					0xFF0000FF, //파랑
					0xFF00FFFF, //청록
					0xFF00FF00, //초록
					0xFFFFFF00, //노랑
					0xFFFF0000  //빨강
			};
		} else {
			// The second stage builds the ring from the picked color; white is both the first and
			// last stop so the ends meet.
			float[] colorHSV = new float[3];
			float[] colorHSV2 = new float[3];
			
			//색상값 변환
			Color.colorToHSV(color, colorHSV);
			Color.colorToHSV(color, colorHSV2);
			
			//흰색
			colorHSV[1] = 0;
			int iWhite = Color.HSVToColor(colorHSV);
			
			//원색
			colorHSV[1] = 255;
			int iColor = Color.HSVToColor(colorHSV);
			
			//검정색
			colorHSV2[2] = 0;
			int iBlack = Color.HSVToColor(colorHSV2);
			
			//밝은 색
			colorHSV2[2] = 255;
			int iIntermediate = Color.HSVToColor(colorHSV2);
			
			//채도 색상 설정
			gradientColors = new int[] {
					iWhite, iColor, iBlack, iIntermediate, iWhite
			};
		}

		//그라디언트 효과 적용
		Shader s = new SweepGradient(0, 0, gradientColors, null);
		// The sweep is centred at 0,0 to match the translate in onDraw. It starts at 3 o'clock and
		// runs clockwise, like atan2 in screen coordinates.
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(s);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(UI_WIDTH * 4);
		
		//센터 페인트
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(color);
		centerPaint.setStrokeWidth(UI_WIDTH / 2);
	}

	//뷰 드로잉. UI 렌더링
	@Override
	protected void onDraw(Canvas canvas) {
		//컬러 휠에 그림
		float r = RADIUS - ringPaint.getStrokeWidth() * 0.5f;
		// r = 150 - 32 = 118, so the 64px ring spans 86 to 150 from the centre and fits the 300px
		// square.
		canvas.translate(HALF_DEFAULT_WIDTH, HALF_DEFAULT_WIDTH);	//좌표 중심 이동
		//polar coordinate -> screen coordinate
		canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);		//원그림
		canvas.drawCircle(0, 0, CENTER_RADIUS, centerPaint);			//그 안에 안원
		if (touchingCenter) {									//선택된 원의 테두리라인표시
			// Style and color are restored after the outline; setColor also resets the alpha
			// changed below.
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);
			if (centerHighlight) {
				centerPaint.setAlpha(0xFF);
			} else {
				centerPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, 
			(centerPaint.getStrokeWidth() + CENTER_RADIUS), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}
	
	//시스템으로부터 뷰 넓이와 높이 결정
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always 300×300 pixels whatever the specs; the touch math assumes this size.
		setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_WIDTH);
	}
	
	//뷰가 터치되면 터지한 위치의 각도를 구하여 색상값 변환
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are shifted to the same centre used in onDraw.
		float x = event.getX() - HALF_DEFAULT_WIDTH;
		float y = event.getY() - HALF_DEFAULT_WIDTH;

		//점과 원점의 거리를 계산함.
		boolean inCenter = Math.sqrt(x * x + y * y) <= CENTER_RADIUS;

		switch (event.getAction()) {
		//터치가 시작되면..
		case MotionEvent.ACTION_DOWN:
			touchingCenter = inCenter;
			//중심을 터치하면 중심에 링을 그림
			if (inCenter) {
				centerHighlight = true;
				invalidate();
				// The break is taken only for a centre touch; a ring touch falls through to
				// ACTION_MOVE and picks a color at once.
				break;
			}
			//터치를 시작하고 움직이면...
		case MotionEvent.ACTION_MOVE:
			if (touchingCenter) {
				// For a gesture that began in the centre, moving only toggles the highlight when
				// crossing the centre edge.
				if (centerHighlight != inCenter) {
					centerHighlight = inCenter;
					invalidate();
				}
			}
			//아크탄젠트를 이용해서 선택된 색좌표 계산
			else {
				// atan2 gives -π to π; dividing by 2π and adding 1 to negatives maps it to 0..1.
				// Straight down gives 0.25, straight up 0.75.
				float angle = (float)Math.atan2(y, x);
				//2π 로 나누어 0~1 범위로 변환
				float unit = angle / 6.283185f;
				if (unit < 0) {
					unit += 1;
				}
				// Any non-centre point, even outside the ring, sets a color by its angle alone.
				centerPaint.setColor(colorAt(gradientColors, unit));
				invalidate();
			}
			break;
			//사용자 손을 떼면...
		case MotionEvent.ACTION_UP:
			if (touchingCenter) {
				if (inCenter) {
					//최초 팔래트 선택
					if (firstPick) {
						firstPick = false;
						init(centerPaint.getColor());
						invalidate();
					} else {
						//결정된 색상 값을 콜백함수로 넘겨줌.
						listener.onColorSelected(centerPaint.getColor());
					}
				}
				// Releasing outside the centre cancels without a callback.
				touchingCenter = false;
				invalidate();
			}
			break;
		}
		// Returning true keeps MOVE and UP events coming after DOWN.
		return true;
	}
}
