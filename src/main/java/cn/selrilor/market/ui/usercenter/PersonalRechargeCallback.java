package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;

/**
 * After a new avatar is saved, runs the upload-avatar task (5) and syncs the Lebi balance again.
 */
class PersonalRechargeCallback implements Callback {
    final PersonalActivity activity;

    PersonalRechargeCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // 任务处理
        LebiTaskApi.doTask(activity.getApplicationContext(), LebiTask.TASK_UPLOAD_HEAD);
        activity.syncLebiBalance();
    }
}
