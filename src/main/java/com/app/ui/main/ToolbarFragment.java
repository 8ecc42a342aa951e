package com.app.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;

/**
 * Toolbar row placed in activity layouts as &lt;fragment android:id="@+id/fragment_toolbar"&gt;:
 * a back arrow that finishes the activity and a title.
 */
public class ToolbarFragment extends AppBaseFragment {

    Toolbar toolbar;
    ImageView iv_back;
    TextView tv_title;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_toolbar_view;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        toolbar = getView().findViewById(R.id.toolbar);
        iv_back = getView().findViewById(R.id.iv_back);
        tv_title = getView().findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
    }

    /** Makes the toolbar the activity's action bar; the title is this fragment's own text. */
    public void setToolbarView(AppBaseActivity activity) {
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setLeftTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back && getActivity() != null) {
            getActivity().finish();
        }
    }
}
