package com.miui.calendar.todo.model;

public class Todo {
    public long mId;              // Todo表的id
    public int mIsFinish;         // 是否完成标记
    public String mContent;       // Todo内容
    public String mPlainText;     // 展示用的Todo内容文本
    public int mInputType;        // 输入方式
    public int mRemindType;       // 提醒方式类型
    public long mRemindTime;      // 提醒时间
    public long mCreateTime;      // 创建时间
    public long mLastModifiedTime;// 最近修改时间
}
