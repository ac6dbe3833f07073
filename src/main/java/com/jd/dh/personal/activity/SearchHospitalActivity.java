/*
 * Hospital picker built on BaseSearchActivity: it supplies the result adapter, the hint and
 * empty-state texts, and an observable that queries hospitals by name for a keyword. Choosing a
 * result ends the screen with RESULT_OK, returning the hospital's id and name as the "id" and
 * "name" extras.
 */
package com.jd.dh.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jd.dh.common.tools.network.ColorResponse;
import com.jd.dh.common.tools.network.ColorResponseHandler;
import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.personal.bean.HospitalEntity;
import com.jd.dh.personal.widget.search.BaseSuggestionsAdapter;
import com.jd.dh.personal.widget.search.HospitalSearchResultAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 搜索医院
 **/
public class SearchHospitalActivity extends BaseSearchActivity<HospitalEntity> {
    @Override
    protected BaseSuggestionsAdapter<HospitalEntity> getSuggesstionsAdapter() {
        return new HospitalSearchResultAdapter();
    }

    @Override
    public void init() {
        super.init();
        // Makes the inherited empty-state view visible as soon as setup is done, before any search
        // has run.
        emptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSuggestionClicked(HospitalEntity hospitalEntity) {
        Intent intent = new Intent();
        intent.putExtra("id", hospitalEntity.hospitalId);
        intent.putExtra("name", hospitalEntity.hospitalName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected Observable<List<HospitalEntity>> getDataObservable(String keyword) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("hospitalName", keyword);
        return HttpSettingsUtils
                .<HospitalEntity>httpSettingListCall("amos_saas_queryHospitalByName",
                        HospitalEntity.class, paramsMap)
                .flatMap(new ColorResponseHandler<>())
                .map(new Func1<ColorResponse<List<HospitalEntity>>, List<HospitalEntity>>() {
                    @Override
                    public List<HospitalEntity> call(
                            ColorResponse<List<HospitalEntity>> listColorResponse) {
                        return listColorResponse.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected String getEmptyView() {
        return "您可以使用简短检索词搜索，\n如：北京协和医院可搜索“协和”";
    }

    @Override
    protected String getSearchHintString() {
        return "搜索医院名称";
    }
}
