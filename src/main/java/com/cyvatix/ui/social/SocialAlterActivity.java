/*
 * Edits one field of the user's social profile, chosen by the integer extra alter_type (1
 * nickname, 2 birthday, 3 city, 4 description, 5 tags, 6 hobby, 7 sex). initData reads the extras
 * and preferences, and initViews makes only the matching section visible and fills it from the
 * passed UserProfile. The save button runs save, which validates the input, writes it into the
 * profile and calls submitProfile. Only a successful server update reaches saveLocal, which
 * mirrors the field into the social_sp preferences, sets the changed flags and finishes with
 * RESULT_OK. The shared value field carries the field from initViews to save to saveLocal, and the
 * city section drives a three-level country, province and city chooser built from bundled JSON
 * assets.
 */
package com.cyvatix.ui.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RetrofitClient;
import unnamed.ApiRequests;
import unnamed.BaseObserver;
import unnamed.BaseActivity2;
import unnamed.AppHelper;
import io.reactivex.schedulers.Schedulers;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UserProfile;
import unnamed.StringTables;
import unnamed.AppUtils;

/**
 * Overrides the BaseActivity2 hooks initContentView, initData and initViews. Views registered with
 * setOnClickListener(this) are handled in onViewClick.
 */
public class SocialAlterActivity extends BaseActivity2 {

    TextView titleView;
    EditText nickEdit;
    DatePicker datePicker;
    EditText descEdit;
    /**
     * Chosen tags for type 5, in display order. The list starts from the stored '|'-joined string,
     * and both add paths cap it at four tags with at most 17 characters in total.
     */
    List<String> tags;
    EditText hobbyEdit;
    /**
     * Selected sex for type 7, as the string "1" for the boy button or "0" for the girl button;
     * save compares it against value.
     */
    String sex;

    RelativeLayout birthdayLayout;
    RelativeLayout nickLayout;
    RelativeLayout cityLayout;
    RelativeLayout descLayout;
    RelativeLayout tagLayout;
    RelativeLayout hobbyLayout;
    RelativeLayout sexLayout;

    RelativeLayout countryLayout;
    RelativeLayout provinceLayout;
    RelativeLayout citysLayout;
    TextView countryText;
    TextView provinceText;
    TextView citysText;

    // tag
    GridView moreTagGrid;
    GridView tagGrid;
    EditText tagEdit;
    ImageButton doneButton;
    TagAdapter tagAdapter;
    MoreTagAdapter moreTagAdapter;
    /**
     * Suggested tags shown in moreTagGrid, filled once in initViews from StringTables according to
     * the cached social_sex.
     */
    List<String> moreTags;

    /**
     * The one dialog currently open, either the loading dialog or the city chooser;
     * showLayoutDialog replaces it and dismissDialog clears it to null.
     */
    AlertDialog dialog;
    Context context;
    /**
     * The launching intent, handed back through setResult on every exit path.
     */
    Intent intent;
    // 修改类型
    int alterType;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_socialalter);
    }

    @Override
    protected void initData() {
        context = this;
        intent = getIntent();
        alterType = intent.getIntExtra("alter_type", 0);
        // The profile is edited in place and sent whole to the server; every section reads its
        // starting value from it.
        profile = intent.getParcelableExtra("user_profile");
        // 0 means the extra was absent, so no section matches; the screen shows a short message
        // and closes at once.
        if (alterType == 0) {
            AppUtils.showMessage(context, "网络错误", Toast.LENGTH_SHORT);
            setResult(RESULT_OK, intent);
            finish();
        }
        // social_sp holds the locally cached profile fields that saveLocal writes; the tag section
        // also reads social_sex from it.
        prefs = getSharedPreferences("social_sp", MODE_PRIVATE);
        deviceId = AppHelper.getDeviceId(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.sociala_tv_title);
        findViewById(R.id.sociala_ib_back).setOnClickListener(this);
        findViewById(R.id.sociala_ib_save).setOnClickListener(this);

        // Each case looks up only its own views and makes its own section visible, so the views of
        // other sections stay null. Code for one type must not touch another type's fields.
        switch (alterType) {
        case 1:
            nickLayout = (RelativeLayout) findViewById(R.id.sociala_rl_nick);
            nickEdit = (EditText) findViewById(R.id.sociala_edit_nick);
            nickEdit.setText(profile.getNick());
            nickLayout.setVisibility(View.VISIBLE);
            break;
        case 2:
            birthdayLayout = (RelativeLayout) findViewById(R.id.sociala_rl_birthday);
            datePicker = (DatePicker) findViewById(R.id.sociala_dp);
            birthdayLayout.setVisibility(View.VISIBLE);
            int currentBirthday = profile.getBirthday();
            // The birthday is stored as one integer Y*10000 + M*100 + D, and 0 means unset, which
            // leaves the picker at its default. Example: 12340506 gives year 1234 and remainder
            // 506, so month 5 and day 6. The picker gets month 4 because DatePicker months count
            // from 0.
            if (currentBirthday != 0) {
                int year = currentBirthday / 10000;
                int day = currentBirthday - year * 10000;
                int month = day / 100;
                day = day - month * 100;
                datePicker.init(year, month - 1, day, null);
            }
            break;
        case 3:
            cityLayout = (RelativeLayout) findViewById(R.id.sociala_rl_city);
            countryLayout = (RelativeLayout) findViewById(R.id.sociala_rl_country);
            provinceLayout = (RelativeLayout) findViewById(R.id.sociala_rl_province);
            citysLayout = (RelativeLayout) findViewById(R.id.sociala_rl_citys);
            countryText = (TextView) findViewById(R.id.sociala_tv_country);
            provinceText = (TextView) findViewById(R.id.sociala_tv_province);
            citysText = (TextView) findViewById(R.id.sociala_tv_citys);
            cityLayout.setVisibility(View.VISIBLE);
            countryLayout.setOnClickListener(this);
            provinceLayout.setOnClickListener(this);
            citysLayout.setOnClickListener(this);

            value = profile.getCity();
            // The overseas marker fills all three levels and sets countryId 2, the value save
            // tests for. The lower two rows then stop responding to clicks.
            if ("海外".equals(value)) {
                countryText.setText("海外");
                provinceText.setText("海外");
                citysText.setText("海外");
                countryId = 2;
                // 干掉后面两个
                provinceLayout.setClickable(false);
                citysLayout.setClickable(false);
            } else {
                // An empty city starts the chooser at country 1 and province 1 and sets no row
                // texts.
                if ("".equals(value)) {
                    // 连留空都没，那就按照最合理的情况来
                    countryId = 1;
                    provinceId = 1;
                } else {
                    // The stored city is the province name followed by the city name, with no
                    // separator. Province names are taken as two characters, except for the two
                    // listed three-character names. Example: "广东广州" splits into "广东" and "广州", and
                    // "黑龙江哈尔滨" into "黑龙江" and "哈尔滨".
                    int length = value.length();
                    String pro;
                    String city;
                    // 得到pro和city，解析json，找到id
                    if (!value.contains("内蒙古") && !value.contains("黑龙江")) {
                        pro = value.substring(0, 2);
                        city = value.substring(2, length);
                    } else {
                        pro = value.substring(0, 3);
                        city = value.substring(3, length);
                    }
                    // 找到pro，set
                    provinceText.setText(pro);
                    // 找到city，set
                    citysText.setText(city);

                    // Only the province id is looked up, by exact name match in province.json, and
                    // it decides which cities the level-3 chooser lists. If no name matches,
                    // provinceId keeps its previous value.
                    countryId = 1;
                    String provinces = readAsset("province.json");
                    try {
                        JSONArray proArray = new JSONArray(provinces);
                        for (int i = 0; i < proArray.length(); i++) {
                            JSONObject proObj = (JSONObject) proArray.get(i);
                            int id = (Integer) proObj.get("ProID");
                            String name = (String) proObj.get("name");
                            if (pro.equals(name)) {
                                provinceId = id;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.d("TEST", "JSON数据解析错误" + e.toString());
                    }
                }
            }

            // cityLevel 0 means no chooser is open. cityList is the single list reused by every
            // chooser dialog, so it must exist before showLayoutDialog runs.
            cityLevel = 0;
            cityList = new ArrayList<Map<String, Object>>();
            break;
        case 4:
            descLayout = (RelativeLayout) findViewById(R.id.sociala_rl_desc);
            descEdit = (EditText) findViewById(R.id.sociala_edit_desc);
            value = profile.getDescription();
            descEdit.setText(value);
            descLayout.setVisibility(View.VISIBLE);
            break;
        case 5:
            tags = new ArrayList<String>();
            tagLayout = (RelativeLayout) findViewById(R.id.sociala_rl_tag);
            moreTagGrid = (GridView) findViewById(R.id.sociala_gv_more);
            tagGrid = (GridView) findViewById(R.id.sociala_gv_tag);

            value = profile.getTag();
            // Both an empty string and a single space mean no tags, which matches how save writes
            // an empty list.
            if (value.length() <= 0 || " ".equals(value)) {
                // 空
                if (tagAdapter == null) {
                    tagAdapter = new TagAdapter();
                    tagGrid.setAdapter(tagAdapter);
                } else {
                    tagAdapter.notifyDataSetChanged();
                }
            } else {
                // 拆分
                String[] tempTags = value.split("\\|");
                // The split pattern escapes '|' because split takes a regex; "a|b|c" gives three
                // tags in stored order.
                tags.addAll(Arrays.asList(tempTags));
                if (tagAdapter == null) {
                    tagAdapter = new TagAdapter();
                    tagGrid.setAdapter(tagAdapter);
                } else {
                    tagAdapter.notifyDataSetChanged();
                }
            }

            doneButton = (ImageButton) findViewById(R.id.sociala_ib_done);
            tagEdit = (EditText) findViewById(R.id.sociala_edit_tag);
            // The done button's view tag mirrors the edit box: "0" while the box is empty, "1"
            // once it holds text. The icon switches to match.
            tagEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        doneButton.setImageResource(R.drawable.iv_done_false);
                        doneButton.setTag("0");
                    } else if (s.length() > 0) {
                        doneButton.setImageResource(R.drawable.iv_done);
                        doneButton.setTag("1");
                    }
                }

            });

            // Adds the typed tag only after these checks, in order: box not empty, fewer than four
            // tags, no space, total length within 17, not a duplicate. When all of them pass, the
            // tag is appended and the box cleared, which sets the button back to "0" through the
            // text watcher.
            doneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (doneButton.getTag().equals("0")) {
                        AppUtils.showMessage(context, "标签不能为空", Toast.LENGTH_SHORT);
                    } else {
                        if (tags.size() == 4) {
                            AppUtils.showMessage(context, "标签不能超过4个", Toast.LENGTH_SHORT);
                        } else {
                            String tempTag = tagEdit.getText().toString();
                            if (tempTag == null || tempTag.equals("")) {
                                AppUtils.showMessage(context, "标签不能为空", Toast.LENGTH_SHORT);
                            } else {
                                if (tempTag.contains(" ")) {
                                    AppUtils.showMessage(context, "标签不能包含空格", Toast.LENGTH_SHORT);
                                } else {
                                    int length = 0;
                                    for (int i = 0; i < tags.size(); i++) {
                                        length += tags.get(i).length();
                                    }
                                    int newLength = tempTag.length();
                                    // The cap counts the characters of all chosen tags plus the
                                    // new one. Example: tags of 5 and 7 characters leave room for
                                    // at most 5 more, so a 6-character tag gives 18 and is
                                    // refused.
                                    if (length + newLength > 17) {
                                        AppUtils.showMessage(context, "超过标签允许总长度，请减少字数", Toast.LENGTH_SHORT);
                                    } else {
                                        boolean same = false;
                                        if (tags.size() <= 0) {
                                        } else {
                                            for (int i = 0; i < tags.size(); i++) {
                                                String oldTag = tags.get(i);
                                                if (oldTag.equals(tempTag)) {
                                                    AppUtils.showMessage(context, "标签已存在", Toast.LENGTH_SHORT);
                                                    same = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (same != true) {
                                            tags.add(tempTag);
                                            if (tagAdapter != null) {
                                                tagAdapter.notifyDataSetChanged();
                                            } else {
                                                tagAdapter = new TagAdapter();
                                                tagGrid.setAdapter(tagAdapter);
                                            }
                                            tagEdit.setText("");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // The suggestion list depends on the cached social_sex. A value of 0 starts the list
            // with StringTables.nameEntries and any other value with shortItemsB; shortItemsB is
            // then appended in both cases.
            int sexTemp = prefs.getInt("social_sex", 0);
            String[] items;
            String[] itemsShort = StringTables.shortItemsB;
            if (sexTemp == 0) {
                items = StringTables.nameEntries;
            } else {
                items = StringTables.shortItemsB;
            }
            moreTags = new ArrayList<String>();
            for (int i = 0; i < items.length; i++) {
                moreTags.add(items[i]);
            }
            for (int i = 0; i < itemsShort.length; i++) {
                moreTags.add(itemsShort[i]);
            }
            moreTagAdapter = new MoreTagAdapter();
            moreTagGrid.setAdapter(moreTagAdapter);
            tagLayout.setVisibility(View.VISIBLE);
            break;
        case 6:
            hobbyLayout = (RelativeLayout) findViewById(R.id.sociala_rl_hobby);
            hobbyEdit = (EditText) findViewById(R.id.sociala_edit_hobby);
            value = profile.getHobby();
            hobbyEdit.setText(value);
            hobbyLayout.setVisibility(View.VISIBLE);
            break;
        case 7:
            titleView.setText("修改性别");
            sexLayout = (RelativeLayout) findViewById(R.id.sociala_rl_sex);
            sexGroup = (RadioGroup) findViewById(R.id.sociala_rg_sex);
            boyRadio = (RadioButton) findViewById(R.id.sociala_rb_boy);
            girlRadio = (RadioButton) findViewById(R.id.sociala_rb_girl);

            // value keeps the original sex as "0" or "1" so that save can tell whether the choice
            // changed. 0 checks the girl button and any other number checks the boy button.
            value = String.valueOf(profile.getSex());
            if ("0".equals(value)) {
                girlRadio.setChecked(true);
                sex = "0";
            } else {
                boyRadio.setChecked(true);
                sex = "1";
            }
            // Keeps sex in step with the checked button; an id matching neither button leaves it
            // unchanged.
            sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup arg0, int arg1) {
                    if (arg1 == boyRadio.getId()) {
                        sex = "1";
                    } else if (arg1 == girlRadio.getId()) {
                        sex = "0";
                    } else {
                        return;
                    }
                }
            });
            sexLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Back returns RESULT_OK without saving. The three city rows set cityLevel before opening
        // the chooser, since showLayoutDialog reads cityLevel to decide which list to build.
        switch (v.getId()) {
        case R.id.sociala_ib_back:
            KeyboardUtils.hideKeyboard(this);
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.sociala_ib_save:
            save();
            break;
        case R.id.sociala_rl_country:
            cityLevel = 1;
            showLayoutDialog(R.layout.dialog_citychoose);
            break;
        case R.id.sociala_rl_province:
            cityLevel = 2;
            showLayoutDialog(R.layout.dialog_citychoose);
            break;
        case R.id.sociala_rl_citys:
            cityLevel = 3;
            showLayoutDialog(R.layout.dialog_citychoose);
            break;
        }
    }

    // 3级联动
    int cityLevel;
    /**
     * Chosen country id. 1 unlocks the province and city choices, and 2 is the overseas value that
     * save checks.
     */
    int countryId;
    int provinceId;
    /**
     * Raw asset text, read on first use and kept for later chooser openings.
     */
    String countryJson;
    String provinceJson;
    String cityJson;
    /**
     * Scratch map shared by the chooser builders and CityAdapter.getView. Each use replaces it, so
     * it holds no lasting state.
     */
    Map<String, Object> currentItem;
    List<Map<String, Object>> cityList;

    /**
     * Reads a file from the app's assets as UTF-8 and joins its lines with no separator, which
     * does no harm to JSON. On an I/O error it logs the exception and returns null.
     */
    private String readAsset(String name) {
        try {
            InputStreamReader inputStream = new InputStreamReader(getAssets().open(name), StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(inputStream);
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
            br.close();
            inputStream.close();
            return response.toString();
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    // 显示加载或城市选择的dialog
    private void showLayoutDialog(int layoutId) {
        // create()一个dialog
        try {
            // Builds the dialog with the app's dialog style and falls back to the default theme if
            // that throws. The loading layout is not cancelable, so the user waits for the
            // request; the chooser can be cancelled with back.
            dialog = new AlertDialog.Builder(context, R.style.CommonDialogStyle).create();
        } catch (Throwable e) {
            dialog = new AlertDialog.Builder(context).create();
        }

        if (layoutId == R.layout.dialog_alterload) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }

        // The window's content is replaced only after show(), so the custom layout takes the place
        // of the AlertDialog's own.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutId);

        // 稍微处理一下dialog出现的按键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search key and lets every other key through to the default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) { // 监听按键
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (layoutId == R.layout.dialog_citychoose) {
            ListView cityView = (ListView) window.findViewById(R.id.citycho_lv_list);
            // cityList is cleared and refilled on every opening, so each list reflects the current
            // level and, for cities, the current provinceId.
            cityList.clear();
            switch (cityLevel) {
            case 1:
                // Each level maps its JSON objects into maps keyed "id" and "name", the keys
                // CityAdapter reads. A parse error keeps whatever entries were added before it.
                if (countryJson == null) {
                    countryJson = readAsset("country.json");
                }
                try {
                    JSONArray proArray = new JSONArray(countryJson);
                    for (int i = 0; i < proArray.length(); i++) {
                        JSONObject proObj = (JSONObject) proArray.get(i);
                        currentItem = new HashMap<String, Object>();
                        currentItem.put("id", proObj.get("couID"));
                        currentItem.put("name", proObj.get("name"));
                        cityList.add(currentItem);
                    }
                } catch (Exception e) {
                    Log.d("TEST", "JSON数据解析错误" + e.toString());
                }
                if (cityList != null) {
                    CityAdapter tempAdapter = new CityAdapter(cityList);
                    cityView.setAdapter(tempAdapter);
                }
                break;
            case 2:
                if (provinceJson == null) {
                    provinceJson = readAsset("province.json");
                }
                try {
                    JSONArray proArray = new JSONArray(provinceJson);
                    for (int i = 0; i < proArray.length(); i++) {
                        JSONObject proObj = (JSONObject) proArray.get(i);
                        currentItem = new HashMap<String, Object>();
                        currentItem.put("id", proObj.get("ProID"));
                        currentItem.put("name", proObj.get("name"));
                        cityList.add(currentItem);
                    }
                } catch (Exception e) {
                    Log.d("TEST", "JSON数据解析错误" + e.toString());
                }
                if (cityList != null) {
                    CityAdapter tempAdapter = new CityAdapter(cityList);
                    cityView.setAdapter(tempAdapter);
                }
                break;
            case 3:
                if (cityJson == null) {
                    cityJson = readAsset("city.json");
                }
                try {
                    JSONArray cityArray = new JSONArray(cityJson);
                    for (int i = 0; i < cityArray.length(); i++) {
                        JSONObject cityObj = (JSONObject) cityArray.get(i);
                        currentItem = new HashMap<String, Object>();
                        currentItem.put("id", cityObj.get("CityID"));
                        currentItem.put("name", cityObj.get("name"));
                        int tempID = cityObj.getInt("ProID");
                        // Only cities whose ProID equals the chosen province are listed, so this
                        // level depends on the provinceId set earlier from the stored city or by
                        // the province chooser.
                        if (tempID == provinceId) {
                            cityList.add(currentItem);
                        } else {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    Log.d("TEST", "JSON数据解析错误" + e.toString());
                }
                if (cityList != null) {
                    CityAdapter tempAdapter = new CityAdapter(cityList);
                    cityView.setAdapter(tempAdapter);
                }
                break;
            }

            cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    switch (cityLevel) {
                    case 1:
                        // The clicked row's CityHolder, taken from the view's tag, carries the id
                        // and name because CityAdapter.getItem returns null.
                        CityHolder tempHodlerCOU = (CityHolder) arg1.getTag();
                        countryId = tempHodlerCOU.cityId;
                        countryText.setText(tempHodlerCOU.cityName);
                        // Country id 1 is taken to be China. Choosing it resets province to id 1,
                        // "北京", and city to "北京市". Any other country turns the lower levels into
                        // "海外" and locks them.
                        if (countryId == 1) {
                            // 是中国，显示可选择层级
                            provinceId = 1;
                            provinceText.setText("北京");
                            citysText.setText("北京市");
                            provinceLayout.setClickable(true);
                            citysLayout.setClickable(true);
                        } else {
                            // 非中国干掉可选择层级
                            provinceText.setText("海外");
                            citysText.setText("海外");
                            provinceLayout.setClickable(false);
                            citysLayout.setClickable(false);
                        }
                        break;
                    case 2:
                        CityHolder tempHodlerPRO = (CityHolder) arg1.getTag();
                        provinceId = tempHodlerPRO.cityId;
                        provinceText.setText(tempHodlerPRO.cityName);
                        // Picking a province also shows the first city listed for it in city.json,
                        // so the city row never keeps a city from another province.
                        if (cityJson == null) {
                            cityJson = readAsset("city.json");
                        }
                        try {
                            JSONArray cityArray = new JSONArray(cityJson);
                            for (int i = 0; i < cityArray.length(); i++) {
                                JSONObject cityObj = (JSONObject) cityArray.get(i);
                                int tempID = cityObj.getInt("ProID");
                                if (tempID == provinceId) {
                                    citysText.setText(cityObj.getString("name"));
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.d("TEST", "JSON数据解析错误" + e.toString());
                        }
                        break;
                    case 3:
                        CityHolder tempHodlerCIT = (CityHolder) arg1.getTag();
                        citysText.setText(tempHodlerCIT.cityName);
                        break;
                    default:
                        // An unknown level returns without dismissing the dialog.
                        return;
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Lists the maps in cityList, inflating listitem_city rows and reusing them through the
     * CityHolder kept in each row's tag. getView also copies the id and name into the holder, and
     * the item-click handler reads them from there.
     */
    class CityAdapter extends BaseAdapter {

        public List<Map<String, Object>> cities;

        public CityAdapter(List<Map<String, Object>> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            CityHolder holder = null;
            LayoutInflater inflate = getLayoutInflater();

            if (convertView == null) {
                holder = new CityHolder();
                convertView = inflate.inflate(R.layout.listitem_city, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.citylist_tv_name);
                convertView.setTag(holder);
            } else {
                holder = (CityHolder) convertView.getTag();
            }
            currentItem = cities.get(position);
            holder.cityId = (Integer) currentItem.get("id");
            holder.cityName = (String) currentItem.get("name");
            holder.nameView.setText(holder.cityName);
            return convertView;
        }
    }

    /**
     * Row state for the city chooser: the text view plus the id and name last bound to it.
     */
    class CityHolder {
        public TextView nameView;
        public int cityId;
        public String cityName;
    }

    /**
     * Only the newline character counts. Every text save runs this check before sending.
     */
    private boolean hasLineBreak(String str) {
        if (str.contains("\n")) {
            return true;
        }
        return false;
    }

    /**
     * The field being edited, as text. initViews sets it to the current profile value, save
     * replaces it with the new one, and saveLocal writes it. For type 7 the old value is what
     * detects a change.
     */
    String value;
    UserProfile profile;

    /**
     * Hides the keyboard, then validates the section chosen by alterType. Invalid input shows a
     * message and returns with nothing sent. Valid input is written into profile, the loading
     * dialog opens and submitProfile sends the whole profile.
     */
    private void save() {
        KeyboardUtils.hideKeyboard(this);
        switch (alterType) {
        case 1:
            value = nickEdit.getText().toString();
            if (hasLineBreak(value)) {
                AppUtils.showMessage(context, "请勿输入回车符或者换行符", Toast.LENGTH_SHORT);
                return;
            }
            if (value == null || value.equals("")) {
                AppUtils.showMessage(context, "昵称不能为空", Toast.LENGTH_SHORT);
                return;
            } else {
                // ajax
                showLayoutDialog(R.layout.dialog_alterload);
                profile.setNick(value);
                submitProfile();
            }
            break;
        case 2:
            int yearTemp = datePicker.getYear();
            // A year at or past the cutoff in the code is refused with a message; nothing is sent
            // and the screen stays open.
            if (yearTemp >= 2015) {
                AppUtils.showMessage(context, "生日错误", Toast.LENGTH_SHORT);
            } else {
                int monthTemp = datePicker.getMonth() + 1;
                int dayTemp = datePicker.getDayOfMonth();
                // Encodes the date the same way initViews decodes it. Example: year 1234, picker
                // month 4 and day 6 give 12340000 + 500 + 6 = 12340506.
                int birthTemp = yearTemp * 10000 + monthTemp * 100 + dayTemp;
                value = String.valueOf(birthTemp);
                // ajax
                profile.setBirthday(birthTemp);
                showLayoutDialog(R.layout.dialog_alterload);
                submitProfile();
            }
            break;
        case 3:
            String temPro = provinceText.getText().toString();
            String temCit = citysText.getText().toString();
            // countryId 2 saves the overseas marker alone.
            if (countryId == 2) {
                // 海外
                value = "海外";
            } else {
                // These six names are saved as the province alone. Any other province is saved as
                // province plus city with no separator, the form that initViews splits again.
                if (temPro.equals("北京")) {
                    value = temPro;
                } else if (temPro.equals("天津")) {
                    value = temPro;
                } else if (temPro.equals("上海")) {
                    value = temPro;
                } else if (temPro.equals("重庆")) {
                    value = temPro;
                } else if (temPro.equals("香港")) {
                    value = temPro;
                } else if (temPro.equals("澳门")) {
                    value = temPro;
                } else {
                    value = temPro + temCit;
                }
            }
            showLayoutDialog(R.layout.dialog_alterload);
            // ajax
            profile.setCity(value);
            submitProfile();
            break;
        case 4:
            value = descEdit.getText().toString();
            if (hasLineBreak(value)) {
                AppUtils.showMessage(context, "请勿输入回车符或者换行符", Toast.LENGTH_SHORT);
                return;
            }
            // An empty description is sent as an empty string, so clearing the field is allowed;
            // hobby follows the same rule.
            if (value == null || value.equals("")) {
                value = "";
            }
            // ajax
            showLayoutDialog(R.layout.dialog_alterload);
            profile.setDescription(value);
            submitProfile();
            break;
        case 5:
            StringBuilder sb = new StringBuilder();
            String tmeTags;
            if (tags.size() == 0) {
                // An empty tag list is sent as a single space, the stored form of "no tags".
                tmeTags = " ";
            } else {
                // Joins the tags with '|' and no trailing separator, the form initViews splits.
                // Example: [a, b, c] becomes "a|b|c".
                for (int i = 0; i < tags.size() - 1; i++) {
                    sb.append(tags.get(i) + "|");
                }
                sb.append(tags.get(tags.size() - 1));
                tmeTags = sb.toString();
            }
            value = tmeTags;
            if (hasLineBreak(value)) {
                AppUtils.showMessage(context, "请勿输入回车符或者换行符", Toast.LENGTH_SHORT);
                return;
            }
            // ajax
            showLayoutDialog(R.layout.dialog_alterload);
            profile.setTag(value);
            submitProfile();
            break;
        case 6:
            value = hobbyEdit.getText().toString();
            if (hasLineBreak(value)) {
                AppUtils.showMessage(context, "请勿输入回车符或者换行符", Toast.LENGTH_SHORT);
                return;
            }
            if (value == null || value.equals("")) {
                value = "";
            }
            // ajax
            showLayoutDialog(R.layout.dialog_alterload);
            profile.setHobby(value);
            submitProfile();
            break;
        case 7:
            // Compares the chosen sex with the original loaded into value. Only a change is sent;
            // otherwise the screen closes with RESULT_OK and makes no request.
            if (!sex.equals(value)) {
                // 请求
                value = sex;
                showLayoutDialog(R.layout.dialog_alterload);
                profile.setSex(Integer.parseInt(value));
                submitProfile();
            } else {
                // 简单返回
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    private void submitProfile() {
        // A zero birthday is replaced by a fixed default before sending, so the request never
        // carries 0. This also changes the shared profile object.
        if (profile.getBirthday() == 0) {
            // 生日未设置时使用默认值
            profile.setBirthday(20000101);
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, which
        // they need because they touch the dialog, the preferences and the activity.
        RetrofitClient.getInstance()
            .createApi()
            .updateProfile(ApiRequests.updateSocialProfile(profile))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<EmptyEntity>() {

                // Only success saves locally and closes the screen. The other two callbacks just
                // close the loading dialog and leave the screen open, so the user can try again.
                @Override
                protected void onSuccess(EmptyEntity response) {
                    dismissDialog();
                    saveLocal();
                }

                @Override
                protected void showMessage(EmptyEntity response, String message) {
                    super.showMessage(response, message);
                    dismissDialog();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    dismissDialog();
                }
            });
    }

    private void saveLocal() {
        // Only a missing value skips the local save; an empty one, such as a cleared description
        // or hobby, is stored like any other.
        if (value == null) {
            return;
        }
        // Each case writes the value under its own social_ key and, except for sex, logs a
        // StatService event.
        SharedPreferences.Editor editor = prefs.edit();
        switch (alterType) {
        case 1:
            editor.putString("social_nick", value);
            StatService.onEvent(context, "4001035", "AlterNickSave");
            break;
        case 2:
            editor.putInt("social_birthday", Integer.parseInt(value));
            // 同时修改年龄
            int birthday = Integer.parseInt(value);
            // Age comes from the year and month only. Example: for birth month 3, months 4 to 12
            // give the current year minus the birth year, and months 1 to 3 give one year less,
            // month 3 included.
            int yearTemp = birthday / 10000;
            int monthTemp = (birthday - yearTemp * 10000) / 100;
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth - monthTemp > 0) {
                editor.putInt("social_age", nowYear - yearTemp);
            } else {
                editor.putInt("social_age", nowYear - yearTemp - 1);
            }
            StatService.onEvent(context, "4001036", "AlterBirthSave");
            break;
        case 3:
            editor.putString("social_city", value);
            StatService.onEvent(context, "4001037", "AlterCitySave");
            break;
        case 4:
            editor.putString("social_desc", value);
            StatService.onEvent(context, "4001038", "AlterDescSave");
            break;
        case 5:
            editor.putString("social_tag", value);
            StatService.onEvent(context, "4001039", "AlterTagSave");
            break;
        case 6:
            editor.putString("social_hobby", value);
            StatService.onEvent(context, "4001040", "AlterHobbySave");
            break;
        case 7:
            // For type 7, value is the sex string "0" or "1", and it is written under
            // "social_sex".
            editor.putInt("social_sex", Integer.parseInt(value));
            break;
        }

        // After the field is applied, a second edit sets two altered flags to true, and then the
        // activity returns RESULT_OK and closes.
        editor.apply();
        AppUtils.showMessage(context, "个人资料修改成功", Toast.LENGTH_SHORT);

        // 标记资料已修改
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("social_is_alter", true);
        edit.putBoolean("social_is_alter_forlist", true);
        edit.apply();

        // 返回
        setResult(RESULT_OK, intent);
        finish();
    }

    RadioGroup sexGroup;
    RadioButton boyRadio;
    RadioButton girlRadio;
    private String deviceId;
    SharedPreferences prefs;

    /**
     * Closes the open dialog, if there is one, and drops the reference so a later call does
     * nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Views of one chosen-tag cell, kept in the cell's tag for reuse.
     */
    class TagHolder {
        public RelativeLayout tagLayout;
        public TextView tagText;
        public ImageButton deleteButton;
    }

    class MoreTagHolder {
        public RelativeLayout moreLayout;
        public TextView moreText;
    }

    /**
     * One background per tag slot, indexed by position; the four entries match the four-tag cap of
     * the add paths.
     */
    int[] tagColors = { R.drawable.bg_tag_1, R.drawable.bg_tag_2, R.drawable.bg_tag_3, R.drawable.bg_tag_4 };

    /**
     * Shows tags in tagGrid, colouring each cell by its position. Tapping a cell removes that tag
     * and sets a new suggestion adapter, so the removed suggestion loses its grey mark.
     */
    class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflate = getLayoutInflater();
            TagHolder holder = null;
            if (convertView == null) {
                holder = new TagHolder();
                convertView = inflate.inflate(R.layout.item_tag, null);
                holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_rl_tag);
                holder.tagText = (TextView) convertView.findViewById(R.id.tag_tv_title);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.tag_ib_del);
                convertView.setTag(holder);
            } else {
                holder = (TagHolder) convertView.getTag();
            }

            // The background is looked up by position, so this relies on the list holding no more
            // tags than tagColors has entries.
            holder.tagLayout.setBackgroundResource(tagColors[position]);
            String temTag = tags.get(position);
            holder.tagText.setText(temTag);

            // 处理按键
            holder.tagLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 删掉这个tag，并刷新多选grid
                    tags.remove(position);
                    // 简单粗暴法
                    moreTagAdapter = new MoreTagAdapter();
                    // Setting a fresh adapter makes the grid bind every suggestion again against
                    // the shortened tags list.
                    moreTagGrid.setAdapter(moreTagAdapter);
                    if (tagAdapter != null) {
                        tagAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shows moreTags and marks the ones already in tags grey with view tag 1; the others get the
     * normal background and view tag 0. Tapping a suggestion adds it under the same four-tag and
     * 17-character caps as the done button, then refreshes both grids.
     */
    class MoreTagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moreTags.size();
        }

        @Override
        public Object getItem(int position) {
            return moreTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflate = getLayoutInflater();
            MoreTagHolder holderRef = null;
            if (convertView == null) {
                holderRef = new MoreTagHolder();
                convertView = inflate.inflate(R.layout.item_moretags, null);
                holderRef.moreLayout = (RelativeLayout) convertView.findViewById(R.id.moret_rl);
                holderRef.moreText = (TextView) convertView.findViewById(R.id.moret_tv_title);
                convertView.setTag(holderRef);
            } else {
                holderRef = (MoreTagHolder) convertView.getTag();
            }

            String temTag = moreTags.get(position);
            holderRef.moreText.setText(temTag);
            // 看看这个里面有没有和所有tag的某一个重复的
            if (tags.size() > 0) {
                boolean isColor = false;
                for (int i = 0; i < tags.size(); i++) {
                    String tempTag = tags.get(i);
                    if (temTag.equals(tempTag)) {
                        // 是同一个，设置颜色灰色，并设置tag
                        holderRef.moreLayout.setBackgroundResource(R.drawable.bg_shape_grey);
                        holderRef.moreText.setTag(1);
                        isColor = true;
                        break;
                    } else {
                        continue;
                    }
                }
                if (isColor != true) {
                    holderRef.moreLayout.setBackgroundResource(R.drawable.bg_shape);
                    holderRef.moreText.setTag(0);
                }
            }

            final MoreTagHolder holder = holderRef;
            // 处理按键
            holder.moreText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The four-tag limit is checked before the length cap, so a full list refuses
                    // any suggestion, whatever its length.
                    if (tags.size() == 4) {
                        AppUtils.showMessage(context, "标签不能超过4个", Toast.LENGTH_SHORT);
                    } else {
                        // 从集合中添加这个tag到单选的grid里面
                        String tempTag = holder.moreText.getText().toString();
                        int length = 0;
                        for (int i = 0; i < tags.size(); i++) {
                            length += tags.get(i).length();
                        }
                        int newLength = tempTag.length();
                        if (length + newLength > 17) {
                            AppUtils.showMessage(context, "超过标签允许总长度，请减少字数", Toast.LENGTH_SHORT);
                        } else {
                            // View tag 1 means the suggestion is already among the tags, so it is
                            // refused as a duplicate.
                            if (holder.moreText.getTag() == null || ((Integer) holder.moreText.getTag()) != 1) {
                                // 添加
                                tags.add(tempTag);
                                if (tagAdapter != null) {
                                    tagAdapter.notifyDataSetChanged();
                                } else {
                                    tagAdapter = new TagAdapter();
                                    tagGrid.setAdapter(tagAdapter);
                                }
                                // 设置灰色
                                moreTagAdapter.notifyDataSetChanged();
                            } else {
                                AppUtils.showMessage(context, "标签已被选中", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        // Besides the statistics hook, registers this screen with the application as its current
        // activity.
        super.onResume();
        StatService.onResume(this);
        ((MaidrobotApplication) getApplication()).setCurrentActivity(this);
    }
}
