/*
 * Detail screen for one lock-screen theme. onCreate inflates the online detail layout and reads
 * the "tag" and "position" extras from the launching intent. It then takes the shared theme data
 * set and binds the download text, progress bar, delete icon, error layout and preview layout. The
 * click listener takes no action on any view.
 */
package com.torsatec.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsatec.screenlock.R;
import com.torsatec.theme.adapter.T_LocalDetailAdapter;
import com.torsatec.theme.adapter.T_OnlineDetailAdapter;
import com.torsatec.theme.data.T_Theme_DataSet;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.view.T_OnlineDetailLayout;
import com.torsatec.util.Elog;

public class LockThemeDetailActivity extends ThemeBaseActivity implements View.OnClickListener {
	
	private TextView mDownLoadTv;
	private View mLoadErrLayout;
	private ProgressBar mProgressBar;
	private ImageView mDeleteBtnImg;
	private T_Theme_DataSet mDataSet = null;
	private String tag;
	private T_ThemeItemInfo themeItemInfo;
	private T_OnlineDetailAdapter detailAdapter;
    private T_LocalDetailAdapter mLocalDetailAdapter;
    private T_OnlineDetailLayout previewLayout;
	/**
	 * Button state for the download control starts at UNKNOWN (-1); the constants below give the
	 * other states: pause 0, continue 2, apply 3, download 4.
	 */
	private int mLoadFlag = UNKNOWN;
    private static final int UNKNOWN = -1;
    private static final int PAUSE   = 0;
    private static final int CONTINUE= 2;
    private static final int APPLY   = 3;
    private static final int DOWNLOAD= 4;
    private int position;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Elog.e("kevint", "LockThemeDetailActivity========oncreate");
		setContentView(R.layout.l_theme_online_detail);
		
		Intent mintent  = getIntent();
		// The launching intent must carry an extras bundle; if getExtras returns null, the
		// getString call below throws a NullPointerException before any view is bound.
		Bundle aBundle = mintent.getExtras();
		tag = aBundle.getString("tag");
        position = aBundle.getInt("position");
		
		mDataSet = T_Theme_DataSet.getInstance();
		initViews();
        "locklocaltheme".equals(tag);
		
	}
	
	private void initViews(){
		mDownLoadTv = (TextView) findViewById(R.id.t_detail_click_download);
		mProgressBar = (ProgressBar) findViewById(R.id.t_detail_downloading_process);
		// A maximum of 100 means progress values are given as percentages from 0 to 100.
		mProgressBar.setMax(100);
		mDeleteBtnImg = (ImageView) findViewById(R.id.t_detail_click_delete);
		mLoadErrLayout = findViewById(R.id.theme_detail_load_err_layout);
        previewLayout = (T_OnlineDetailLayout) findViewById(R.id.online_detail_layout);
	}
	
	

	@Override
	public void onClick(View v) {
		
	}

	
}
