/*
 * Shows one course's name and time, loaded from the local course table by the id passed in the
 * intent. If no row matches, the two text views keep their layout defaults.
 */
package com.mibevio.ahu.act.activity.tool.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.dbmodel.Course;

/**
 * 课程信息：课程名和上课时间，取自本地课程表
 */
public class CourseDetialActivity extends ParentActivity {

    public static Intent createIntent(Context context, Long courseId) {
        // The id travels under the extra key "courseId", which onCreate reads back with
        // getLongExtra.
        return new Intent(context, CourseDetialActivity.class).putExtra("courseId", courseId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_detial);
        ActionBarLayout actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionbar.setHomeBtnAsBack(this);
        actionbar.setTittle("课程信息");
        // An intent without the extra reads as id 0; a course that is not found loads as null,
        // which the check below handles.
        Course course = AppManager.getDaoSession(this).getCourseDao().load(getIntent().getLongExtra("courseId", 0));
        // Without a course the screen stays open with only the action bar title set.
        if (course != null) {
            ((TextView) findViewById(R.id.tvName)).setText(course.getName());
            ((TextView) findViewById(R.id.tvTime)).setText(course.getSmartTimeString());
        }
    }
}
