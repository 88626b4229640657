package com.sylarel.international.base.manager;

import com.sylarel.international.base.enums.AccountType;
import com.sylarel.international.base.http.ApiService;
import com.sylarel.international.base.http.BaseSubscriber;
import com.sylarel.international.base.http.HttpClientManager;
import com.sylarel.international.base.http.HttpResultFunc;
import com.sylarel.international.base.http.ParamsManager;
import com.sylarel.international.base.http.SchedulersCompat;
import com.sylarel.international.base.model.response.MsgCount;
import com.sylarel.international.base.utils.StrUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageManager {

    private MessageObservable mMessageObservable;
    private NewOrderObservable mNewOrderObservable;
    private static volatile MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
        mMessageObservable = new MessageObservable();
        mNewOrderObservable = new NewOrderObservable();
        Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                refreshIMMessageCount();
            }
        };

        try {
            NIMClient.getService(MsgServiceObserve.class)
                    .observeRecentContact(messageObserver, true);
        } catch (IllegalStateException ignore) {
        }
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void addNewOrderObserver(java.util.Observer observer) {
        mNewOrderObservable.addObserver(observer);
    }

    public void removeNewOrderObserver(java.util.Observer observer) {
        mNewOrderObservable.deleteObserver(observer);
    }

    public void addObserver(java.util.Observer observer) {
        mMessageObservable.addObserver(observer);
    }

    public void removeObserver(java.util.Observer observer) {
        mMessageObservable.deleteObserver(observer);
    }

    public MessageObservable getMessageObservable() {
        return mMessageObservable;
    }

    public int getUnreadIMNum() {
        return mMessageObservable.getUnreadIMNum();
    }

    public int getUnReadNum() {
        return mMessageObservable.getUnReadNum();
    }

    public boolean isHasNewOrder() {
        return mNewOrderObservable.isHasNewOrder();
    }

    public void clearNewOrderMessage() {
        setHasNewOrderMessage(false);
    }

    public void setHasNewOrderMessage(boolean hasNewOrder) {
        mNewOrderObservable.setHasNewOrder(hasNewOrder);
        mNewOrderObservable.notifyObservers();
    }

    public void refreshMessageCount() {
        if (!AccountManager.getInstance().isLogin()) {
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer unReadAllNum) {
                            mMessageObservable.setUnReadNum(unReadAllNum);
                            mMessageObservable.setUnReadIMNum(unReadAllNum);
                            mMessageObservable.setUnReadLoopNum(unReadAllNum);
                            mMessageObservable.notifyObservers(unReadAllNum);
                            clearNewOrderMessage();
                        }
                    });
            return;
        }
        refreshIMMessageCount();
        refreshPushMessageCount();
        refreshLoopMessageCount();
    }

    private void refreshIMMessageCount() {
        int allNum = 0;
        try {
            allNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            Logger.d("未读IM消息数：" + allNum);
        } catch (Exception e) {
        }

        Observable.just(allNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unReadAllNum) {
                        mMessageObservable.setUnReadIMNum(unReadAllNum);
                        mMessageObservable.notifyObservers();
                    }
                });
    }

    private void refreshPushMessageCount() {
        ApiService apiService = HttpClientManager.getInstance().getApiService();
        Map<String, Object> maps = new HashMap<>();
        AccountType accountType = AccountManager.getInstance().getCurrentAccountType();
        switch (accountType) {
            case PURCHASING:
                maps.put("receiverType", 2);
                break;
            default:
                maps.put("receiverType", 0);
                break;
        }
        apiService.refreshMessageCount(ParamsManager.composeParams("mtop.mc.showMsgCount", maps))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<MsgCount>())
                .subscribe(new BaseSubscriber<MsgCount>() {
                    @Override
                    public void onNext(MsgCount msgCount) {
                        int unReadNum = msgCount.getTotalCount();
                        mMessageObservable.setUnReadNum(unReadNum);
                        Logger.e("发送消息数量更新通知");
                        mMessageObservable.notifyObservers(unReadNum);
                    }
                });
    }

    private void refreshLoopMessageCount() {
        HttpClientManager.getInstance().getApiService()
                .getUnreadMessageNumb(ParamsManager.composeParams("mtop.order.message.unreadMessage", new HashMap<String, Object>()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Map>())
                .subscribe(new BaseSubscriber<Map>() {
                    @Override
                    public void onNext(Map map) {
                        if (map != null) {
                            String stringInquiryNum = (String) map.get("inquiryNum");
                            String stringsubjectNum = (String) map.get("subjectNum");
                            int inquiryNum = 0, subjectNum = 0;
                            try {
                                inquiryNum = StrUtils.isNotEmpty(stringInquiryNum) ? Integer.parseInt(stringInquiryNum) : 0;
                                subjectNum = StrUtils.isNotEmpty(stringsubjectNum) ? Integer.parseInt(stringsubjectNum) : 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mMessageObservable.setUnReadLoopNum(inquiryNum + subjectNum);
                            mMessageObservable.notifyObservers(inquiryNum + subjectNum);
                        }
                    }
                });
    }

    public final class MessageObservable extends java.util.Observable {
        private int unReadMessageNum = 0;
        private int unReadIMNum = 0;
        private int unReadLoopNum = 0;

        public int getUnReadLoopNum() {
            return unReadLoopNum;
        }

        public void setUnReadLoopNum(int unReadLoopNum) {
            this.unReadLoopNum = unReadLoopNum;
            setChanged();
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadMessageNum = unReadNum;
            setChanged();
        }

        public int getUnReadNum() {
            return unReadMessageNum + unReadIMNum + unReadLoopNum;
        }

        public void setUnReadIMNum(int unReadIMNum) {
            this.unReadIMNum = unReadIMNum;
            setChanged();
        }

        public int getUnreadIMNum() {
            return unReadIMNum;
        }
    }

    final class NewOrderObservable extends java.util.Observable {

        private boolean hasNewOrder;

        public void setHasNewOrder(boolean hasNewOrder) {
            if (this.hasNewOrder != hasNewOrder) {
                this.hasNewOrder = hasNewOrder;
                setChanged();
            }
        }

        public boolean isHasNewOrder() {
            return hasNewOrder;
        }
    }

}
