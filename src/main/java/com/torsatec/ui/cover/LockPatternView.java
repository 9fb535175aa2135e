package com.torsatec.ui.cover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern grid. A finger links cells into a pattern; the listener hears when drawing starts, each
 * added cell, and the finished pattern when the finger lifts. Jumping straight over a free cell (for example
 * from a corner to the opposite corner of a row) takes that cell too. A disabled view ignores touches.
 */
public class LockPatternView extends View {

	/** One cell of the grid. There are only nine, shared, so they compare by identity. */
	public static class Cell {
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					sCells[r][c] = new Cell(r, c);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** How the drawn pattern is shown: Correct in the normal colour, Wrong in red. */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_NORMAL = 0x99FFFFFF;
	private static final int COLOR_CORRECT = 0xFFFFFFFF;
	private static final int COLOR_WRONG = 0xFFBC0E0E;

	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private final boolean[][] mDrawn = new boolean[3][3];
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final float mDensity;
	private OnPatternListener mListener;
	private DisplayMode mMode = DisplayMode.Correct;
	private boolean mInProgress;
	private boolean mTactile = true;
	private float mTouchX, mTouchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mCirclePaint.setStrokeWidth(2 * mDensity);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(6 * mDensity);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		mTactile = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		mMode = mode;
		invalidate();
	}

	public List<Cell> getPattern() {
		return new ArrayList<Cell>(mPattern);
	}

	/** Removes the drawn pattern and goes back to the Correct colours. */
	public void clearPattern() {
		mPattern.clear();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				mDrawn[r][c] = false;
			}
		}
		mMode = DisplayMode.Correct;
		mInProgress = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int want = (int) (280 * mDensity);
		setMeasuredDimension(resolveSize(want, widthMeasureSpec), resolveSize(want, heightMeasureSpec));
	}

	private float side() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
	}

	private float centerX(int column) {
		float side = side();
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
		return left + side / 3 * (column + 0.5f);
	}

	private float centerY(int row) {
		float side = side();
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
		return top + side / 3 * (row + 0.5f);
	}

	/** The cell whose dot (a third of the cell's size around its centre) holds the point, or null. */
	private Cell hitCell(float x, float y) {
		float radius = side() / 3 * 0.35f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float dx = x - centerX(c), dy = y - centerY(r);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(r, c);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dr = cell.row - last.row, dc = cell.column - last.column;
			if (dr % 2 == 0 && dc % 2 == 0) {
				Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
				if (!mDrawn[middle.row][middle.column]) {
					takeCell(middle);
				}
			}
		}
		takeCell(cell);
	}

	private void takeCell(Cell cell) {
		mDrawn[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mTactile) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		if (mListener != null) {
			mListener.onPatternCellAdded(getPattern());
		}
	}

	private void detectAndAdd(float x, float y) {
		Cell cell = hitCell(x, y);
		if (cell == null || mDrawn[cell.row][cell.column]) {
			return;
		}
		if (!mInProgress) {
			mInProgress = true;
			mMode = DisplayMode.Correct;
			if (mListener != null) {
				mListener.onPatternStart();
			}
		}
		addCell(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			boolean hadPattern = !mPattern.isEmpty();
			clearPattern();
			detectAndAdd(mTouchX, mTouchY);
			// a stroke drawn here is the pattern, not a swipe of the page that holds it
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (!mInProgress && hadPattern && mListener != null) {
				mListener.onPatternCleared();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAdd(mTouchX, mTouchY);
			break;
		case MotionEvent.ACTION_UP:
			if (mInProgress) {
				mInProgress = false;
				if (mListener != null) {
					mListener.onPatternDetected(getPattern());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mInProgress) {
				clearPattern();
				if (mListener != null) {
					mListener.onPatternCleared();
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = mMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		float cell = side() / 3;
		if (!mPattern.isEmpty()) {
			mPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell c = mPattern.get(i);
				if (i == 0) {
					mPath.moveTo(centerX(c.column), centerY(c.row));
				} else {
					mPath.lineTo(centerX(c.column), centerY(c.row));
				}
			}
			if (mInProgress) {
				mPath.lineTo(mTouchX, mTouchY);
			}
			mPathPaint.setColor(color);
			mPathPaint.setAlpha(128);
			canvas.drawPath(mPath, mPathPaint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float x = centerX(c), y = centerY(r);
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(mDrawn[r][c] ? color : COLOR_NORMAL);
				canvas.drawCircle(x, y, cell * 0.3f, mCirclePaint);
				if (mDrawn[r][c]) {
					mCirclePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(x, y, cell * 0.1f, mCirclePaint);
				}
			}
		}
	}
}
