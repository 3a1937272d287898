/*
 * Hosts a two-tab screen for recruitment resumes, with a downloaded-resume tab and a
 * received-resume tab. Each tab click updates both buttons' selected states. It also replaces the
 * jobs_employment_content_layout container with a new fragment for that tab, so returning to a tab
 * rebuilds it. Views and the first fragment are set up only when the inherited
 * mApplicationStopedUnexpectedly flag is false, and the downloaded tab is shown first.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.fragment.JobsResumeHasDownloadedFragment;
import com.oblalor.android.jobs.fragment.JobsResumeHasReceivedFragment;

public class JobsEmploymentActivity extends GJLifeActivity {

    private TextView headerTitle;
    private Button downloadedResumeTab;
    private Button receivedResumeTab;
    /**
     * These are compile-time constant ints, which lets them serve as case labels in
     * showCurrentSelectedFragment.
     */
    private final int downloadedResumeTag = 0;
    private final int receivedResumeTag = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application stopped unexpectedly, no content view or fragment is set here.
        if (!mApplicationStopedUnexpectedly) {
            initView();
            initData(downloadedResumeTag);
        }
    }

    private void initData(int fragmentTag) {
        showCurrentSelectedFragment(fragmentTag);
    }

    private void initView() {
        setContentView(R.layout.activity_my_job_info);
        headerTitle = (TextView) findViewById(R.id.center_text);
        headerTitle.setText("我的招聘信息");

        downloadedResumeTab = (Button) findViewById(R.id.button_downloaded_resume);
        // The initial selection states match the downloaded fragment that onCreate shows first.
        downloadedResumeTab.setSelected(true);

        receivedResumeTab = (Button) findViewById(R.id.button_received_resume);
        receivedResumeTab.setSelected(false);

        downloadedResumeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadedResumeTab.setSelected(true);
                receivedResumeTab.setSelected(false);
                showCurrentSelectedFragment(downloadedResumeTag);
            }
        });
        receivedResumeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadedResumeTab.setSelected(false);
                receivedResumeTab.setSelected(true);
                showCurrentSelectedFragment(receivedResumeTag);
            }
        });
    }

    private void showCurrentSelectedFragment(int currentSelectTag) {
        switch (currentSelectTag) {
            case receivedResumeTag:
                JobsResumeHasReceivedFragment receivedFragment = new JobsResumeHasReceivedFragment();
                FragmentTransaction ftDeliver = getSupportFragmentManager().beginTransaction();
                ftDeliver.replace(R.id.jobs_employment_content_layout, receivedFragment);
                ftDeliver.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // commitAllowingStateLoss does not throw if the activity state is already saved,
                // at the cost that this replacement may be lost when that state is restored.
                ftDeliver.commitAllowingStateLoss();
                break;
            // Any tag other than receivedResumeTag reaches this branch through the default label
            // and shows the downloaded-resume fragment.
            case downloadedResumeTag:
            default:
                JobsResumeHasDownloadedFragment downloadedFragment = new JobsResumeHasDownloadedFragment();
                FragmentTransaction ftResume = getSupportFragmentManager().beginTransaction();
                ftResume.replace(R.id.jobs_employment_content_layout, downloadedFragment);
                ftResume.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ftResume.commitAllowingStateLoss();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
