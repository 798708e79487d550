/*
 * Builds OkHttp request bodies for named remote methods. Nearly every public method fills one
 * parameter bean and puts it, with a method-name string, into a BaseRequestParam envelope. It then
 * passes the envelope to the shared ApiClient's post and wraps the String that post returns with
 * toJsonBody. The class keeps no state between calls apart from that one static ApiClient. The
 * token comes either from an argument or from TokenStore.getToken(), which is read afresh on each
 * call. Four login builders send the AppHelper device id instead of a token, and several builders
 * take the method name from the caller.
 */
package unnamed;

import com.cyvatix.MaidrobotApplication;
import com.cyvatix.bean.account.BindMobileParams;
import com.cyvatix.bean.account.QQBindParams;
import com.cyvatix.bean.account.UnbindAccountParams;
import com.cyvatix.bean.account.VerifyNewMobileParams;
import com.cyvatix.bean.account.VerifyOriginalMobileParams;
import com.cyvatix.bean.account.WechatBindParams;
import com.cyvatix.bean.base.BaseRequestParam;
import com.cyvatix.bean.common.CommonChoiceParams;
import com.cyvatix.bean.common.CommonGiftParams;
import com.cyvatix.bean.common.CommonTokenParams;
import com.cyvatix.bean.dailyaction.balloon.SettleScoreParams;
import com.cyvatix.bean.dailyaction.driftbottle.BottlePageParams;
import com.cyvatix.bean.dailyaction.driftbottle.ReportBottleParams;
import com.cyvatix.bean.dailyaction.driftbottle.SendDriftBottleParams;
import com.cyvatix.bean.dailyaction.funanswer.AnswerRiddleParams;
import com.cyvatix.bean.dailyaction.funanswer.EnterRiddleParams;
import com.cyvatix.bean.dailyaction.newyear.PostInfoParams;
import com.cyvatix.bean.dailyaction.night.NightExchangePhotoParams;
import com.cyvatix.bean.dailyaction.night.NightPurchaseGiftParams;
import com.cyvatix.bean.dailyaction.springfestival.ReceivePackageParams;
import com.cyvatix.bean.dailyaction.springfestival.SendBottleParams;
import com.cyvatix.bean.dailyaction.springfestival.SettleSpringGameParams;
import com.cyvatix.bean.dailyaction.winterlove.EnterDateParams;
import com.cyvatix.bean.dailyaction.winterlove.EnterExporeStageParams;
import com.cyvatix.bean.dailyaction.winterlove.ExporeStagesParams;
import com.cyvatix.bean.dailyaction.winterlove.LessonSuddenChoiceParams;
import com.cyvatix.bean.dailyaction.winterlove.MarketGoodsParams;
import com.cyvatix.bean.dailyaction.winterlove.StudyLessonParams;
import com.cyvatix.bean.dailyaction.winterlove.UseEnergyPropParams;
import com.cyvatix.bean.entermode.ChooseJokeParams;
import com.cyvatix.bean.entermode.EnterCommentsParams;
import com.cyvatix.bean.entermode.JokeListParams;
import com.cyvatix.bean.entermode.JokeRewardParams;
import com.cyvatix.bean.entermode.ReadJokesParams;
import com.cyvatix.bean.entermode.StoryListParams;
import com.cyvatix.bean.entermode.StoryParams;
import com.cyvatix.bean.login.EditSignUpProfileParams;
import com.cyvatix.bean.login.GetVeriCodeParams;
import com.cyvatix.bean.login.GuestLoginParams;
import com.cyvatix.bean.login.QQLoginParams;
import com.cyvatix.bean.login.VerifyCodeParams;
import com.cyvatix.bean.login.WechatLoginParams;
import com.cyvatix.bean.pub.OtherChatModeParams;
import com.cyvatix.bean.pub.PubNicknameParams;
import com.cyvatix.bean.pub.SetBubbleParams;
import com.cyvatix.bean.pub.SetPedantParams;
import com.cyvatix.bean.pub.SignGiftParams;
import com.cyvatix.bean.pub.SignInParams;
import com.cyvatix.bean.pub.UpdateChatChannelParams;
import com.cyvatix.bean.pub.VipInfoParams;
import com.cyvatix.bean.social.BannedInfoParams;
import com.cyvatix.bean.social.CensorNicknameParams;
import com.cyvatix.bean.social.ChatMsgParams;
import com.cyvatix.bean.social.CheckUserBannedParams;
import com.cyvatix.bean.social.HelpAndFeedbackParams;
import com.cyvatix.bean.social.OpReceivedGiftParams;
import com.cyvatix.bean.social.OwnedGiftParams;
import com.cyvatix.bean.social.SendGiftParams;
import com.cyvatix.bean.social.SendMemeParams;
import com.cyvatix.bean.social.SocialAddPhotoParams;
import com.cyvatix.bean.social.SocialAddVoiceParams;
import com.cyvatix.bean.social.SocialFollowParams;
import com.cyvatix.bean.social.SocialFriendParams;
import com.cyvatix.bean.social.SocialOnlineUserParams;
import com.cyvatix.bean.social.SocialOpProfileParams;
import com.cyvatix.bean.social.SocialOtherMsgParams;
import com.cyvatix.bean.social.SocialPhotoParams;
import com.cyvatix.bean.social.SocialRankinsParams;
import com.cyvatix.bean.social.SocialSetAvatarParams;
import com.cyvatix.bean.social.UpdateSocialProfileParams;
import com.cyvatix.bean.social.UserIntimacyParams;
import com.cyvatix.bean.social.UserRankingParams;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiRequests {
    /**
     * Created once when the class loads and used by every builder here. No method replaces it, so
     * whatever state ApiClient holds is shared by all calls from all callers.
     */
    private static ApiClient httpClient = new ApiClient();

    /**
     * Only the mobile number goes into the params. Unlike the four login builders that follow, no
     * device id, channel id or token is set, so the request depends on nothing but aimPhone.
     */
    public static RequestBody requestLoginVeriCode(String aimPhone) {
        BaseRequestParam baseRequestParam = new BaseRequestParam();
        GetVeriCodeParams getVeriCodeParams = new GetVeriCodeParams();
        getVeriCodeParams.setMobile(aimPhone);
        baseRequestParam.setParams(getVeriCodeParams);
        baseRequestParam.setMethod("login.phone_request_oppo_login");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The argument named openId is stored as the auth code. The openid field instead receives the
     * device id, which AppHelper derives from the application context. The channel id is the same
     * fixed string literal used by qqLogin, phoneVerifyLogin and guestLogin.
     */
    public static RequestBody wechatLogin(String openId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam();
        WechatLoginParams wechatLoginParams = new WechatLoginParams();
        wechatLoginParams.setAuthCode(openId);
        wechatLoginParams.setOpenid(AppHelper.getDeviceId(MaidrobotApplication.getContext()));
        wechatLoginParams.setChannelid("2001");
        baseRequestParam.setParams(wechatLoginParams);
        baseRequestParam.setMethod("login.wechat_oppo_login");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Here the account id and nick go into their own qq-prefixed fields. That leaves the plain
     * openid field to carry the device id, exactly as in wechatLogin, along with the shared fixed
     * channel id.
     */
    public static RequestBody qqLogin(String openId, String nick) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        QQLoginParams qqLoginParams = new QQLoginParams();
        qqLoginParams.setQqOpenid(openId);
        qqLoginParams.setQqNick(nick);
        qqLoginParams.setOpenid(AppHelper.getDeviceId(MaidrobotApplication.getContext()));
        qqLoginParams.setChannelid("2001");
        baseRequestParam.setParams(qqLoginParams);
        baseRequestParam.setMethod("login.qq_login");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Sends the phone number together with the code the caller passes, plus the device id and the
     * fixed channel id. No token is attached, because this call takes the place of one.
     */
    public static RequestBody phoneVerifyLogin(String phoneNum, String veriCode) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        VerifyCodeParams verifyCodeParams = new VerifyCodeParams();
        verifyCodeParams.setMobile(phoneNum);
        verifyCodeParams.setCode(veriCode);
        verifyCodeParams.setOpenid(AppHelper.getDeviceId(MaidrobotApplication.getContext()));
        verifyCodeParams.setChannelid("2001");
        baseRequestParam.setParams(verifyCodeParams);
        baseRequestParam.setMethod("login.phone_verify_login");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Identifies the guest only by device id and channel id. Repeated calls on the same device
     * therefore send identical params.
     */
    public static RequestBody guestLogin() {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        GuestLoginParams guestLoginParams = new GuestLoginParams();
        guestLoginParams.setOpenid(AppHelper.getDeviceId(MaidrobotApplication.getContext()));
        guestLoginParams.setChannelid("2001");
        baseRequestParam.setParams(guestLoginParams);
        baseRequestParam.setMethod("login.guest_login");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Unlike the TokenStore-based builders, the token sent is whatever the caller passes, so it
     * can differ from the stored one. Sex is forwarded as an int with no range check here.
     */
    public static RequestBody editProfile(String token, String nick, int sex) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        EditSignUpProfileParams editSignUpProfileParams = new EditSignUpProfileParams();
        editSignUpProfileParams.setToken(token);
        editSignUpProfileParams.setNick(nick);
        editSignUpProfileParams.setSex(sex);
        baseRequestParam.setParams(editSignUpProfileParams);
        baseRequestParam.setMethod("login.edit_profile");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The token is read from TokenStore at call time. opUserId is an int here, whereas
     * addBlackList and the profile builders take user ids as strings. unfollowUser sends this same
     * bean shape under another method name.
     */
    public static RequestBody followUser(int opUserId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialFollowParams socialFollowParams = new SocialFollowParams();
        socialFollowParams.setToken(TokenStore.getToken());
        socialFollowParams.setOpuserid(opUserId);
        baseRequestParam.setParams(socialFollowParams);
        baseRequestParam.setMethod("social.user_add_follow");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The second argument, named valueOf, is forwarded unchanged into the photo field; this method
     * does no parsing or validation of it.
     */
    public static RequestBody deletePhoto(String token, String valueOf) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialPhotoParams socialPhotoParams = new SocialPhotoParams();
        socialPhotoParams.setToken(token);
        socialPhotoParams.setPhoto(valueOf);
        baseRequestParam.setParams(socialPhotoParams);
        baseRequestParam.setMethod("social.delete_photo");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Uses the same SocialFriendParams fields as deleteSocialFriend. Only the method name differs,
     * so the two calls carry identical params for the same user.
     */
    public static RequestBody addBlackList(String token, String opUserId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialFriendParams socialFriendParams = new SocialFriendParams();
        socialFriendParams.setToken(token);
        socialFriendParams.setOpuserid(opUserId);
        baseRequestParam.setParams(socialFriendParams);
        baseRequestParam.setMethod("social.add_black_list");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The token and user id both come from the caller. This is the counterpart of addBlackList,
     * with the same bean and the same fields.
     */
    public static RequestBody deleteSocialFriend(String token, String opUserId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialFriendParams socialFriendParams = new SocialFriendParams();
        socialFriendParams.setToken(token);
        socialFriendParams.setOpuserid(opUserId);
        baseRequestParam.setParams(socialFriendParams);
        baseRequestParam.setMethod("social.delete_social_friend");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The gift id and count are forwarded unchanged, so a count of zero or below is not rejected
     * here. The version field is always 1 for this call.
     */
    public static RequestBody sendSocialGift(String token, String opUserId, int giftId, int giftNum) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SendGiftParams sendGiftParams = new SendGiftParams();
        sendGiftParams.setToken(token);
        sendGiftParams.setGift(giftId);
        sendGiftParams.setOpuserid(opUserId);
        sendGiftParams.setNum(giftNum);
        sendGiftParams.setVersion(1);
        baseRequestParam.setParams(sendGiftParams);
        baseRequestParam.setMethod("social.social_gift");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The arguments land in differently named fields: contact goes to phone, qqId to qq and
     * address to location. They travel with the gift id and the stored token.
     */
    public static RequestBody exchangeBreakEggsGift(String contact, String qqId, String address, int giftId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        PostInfoParams postInfoParams = new PostInfoParams();
        postInfoParams.setToken(TokenStore.getToken());
        postInfoParams.setLocation(address);
        postInfoParams.setPhone(contact);
        postInfoParams.setQq(qqId);
        postInfoParams.setGiftid(giftId);
        baseRequestParam.setParams(postInfoParams);
        baseRequestParam.setMethod("break_eggs.exchange_gift");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Uses the same AnswerRiddleParams bean as answerQuiz and answerGuess. The three differ only
     * in method name, and each sends the answer string verbatim.
     */
    public static RequestBody answerBreakEggsQuiz(String answerString) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        AnswerRiddleParams answerRiddleParams = new AnswerRiddleParams();
        answerRiddleParams.setToken(TokenStore.getToken());
        answerRiddleParams.setAnswer(answerString);
        baseRequestParam.setParams(answerRiddleParams);
        baseRequestParam.setMethod("break_eggs.answer_quiz");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The target user's id is a String here and goes to opuserid. The token comes from the
     * argument rather than TokenStore.
     */
    public static RequestBody getUserRank(String token, String userId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        UserRankingParams userRankingParams = new UserRankingParams();
        userRankingParams.setToken(token);
        userRankingParams.setOpuserid(userId);
        baseRequestParam.setParams(userRankingParams);
        baseRequestParam.setMethod("social.get_user_rank");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Same token and opuserid pair as getUserRank, under a method that fetches another user's info
     * instead of a rank.
     */
    public static RequestBody getSocialOpUserInfo(String token, String opUserId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialOpProfileParams socialOpProfileParams = new SocialOpProfileParams();
        socialOpProfileParams.setToken(token);
        socialOpProfileParams.setOpuserid(opUserId);
        baseRequestParam.setParams(socialOpProfileParams);
        baseRequestParam.setMethod("social.get_social_op_user_info");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Shares the fun_quiz prefix with enterQuiz. The answer string travels with the stored token
     * and nothing else.
     */
    public static RequestBody answerQuiz(String answerString) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        AnswerRiddleParams answerRiddleParams = new AnswerRiddleParams();
        answerRiddleParams.setToken(TokenStore.getToken());
        answerRiddleParams.setAnswer(answerString);
        baseRequestParam.setParams(answerRiddleParams);
        baseRequestParam.setMethod("fun_quiz.answer_quiz");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The censor type is fixed at 1, the same value addCensorHeadshow sends. The parameter named
     * removedTag is what is written to the nick field.
     */
    public static RequestBody addCensorNick(String removedTag) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        CensorNicknameParams censorNicknameParams = new CensorNicknameParams();
        censorNicknameParams.setToken(TokenStore.getToken());
        censorNicknameParams.setCensor_type(1);
        censorNicknameParams.setNick(removedTag);
        baseRequestParam.setParams(censorNicknameParams);
        baseRequestParam.setMethod("censor.add_censor_nick");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The int id is sent as media_id. No count is sent, whereas exchangeNightGift adds a quantity
     * for the same night_fragments prefix.
     */
    public static RequestBody exchangeNightMedia(int id) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        NightExchangePhotoParams nightExchangePhotoParams = new NightExchangePhotoParams();
        nightExchangePhotoParams.setToken(TokenStore.getToken());
        nightExchangePhotoParams.setMedia_id(id);
        baseRequestParam.setParams(nightExchangePhotoParams);
        baseRequestParam.setMethod("night_fragments.exchange_media");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The id goes to giftid and quantity to quantity. Neither is range-checked, so zero or
     * negative values reach the params as given.
     */
    public static RequestBody exchangeNightGift(int id, int quantity) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        NightPurchaseGiftParams nightPurchaseGiftParams = new NightPurchaseGiftParams();
        nightPurchaseGiftParams.setToken(TokenStore.getToken());
        nightPurchaseGiftParams.setGiftid(id);
        nightPurchaseGiftParams.setQuantity(quantity);
        baseRequestParam.setParams(nightPurchaseGiftParams);
        baseRequestParam.setMethod("night_fragments.exchange_gift");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The item string goes to the item field. The int parameter named itemId is written to the num
     * field.
     */
    public static RequestBody useEnergyItem(String item, int itemId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        UseEnergyPropParams useEnergyPropParams = new UseEnergyPropParams();
        useEnergyPropParams.setToken(TokenStore.getToken());
        useEnergyPropParams.setItem(item);
        useEnergyPropParams.setNum(itemId);
        baseRequestParam.setParams(useEnergyPropParams);
        baseRequestParam.setMethod("winterlove.use_energy_item");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * activityId, a String, becomes the choice field, and lessonId becomes lessonid. The
     * winterlove prefix is shared with studyLesson, enterDate and the adventure builders.
     */
    public static RequestBody lessonSpecialChoice(int lessonId, String activityId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        LessonSuddenChoiceParams lessonSuddenChoiceParams = new LessonSuddenChoiceParams();
        lessonSuddenChoiceParams.setToken(TokenStore.getToken());
        lessonSuddenChoiceParams.setLessonid(lessonId);
        lessonSuddenChoiceParams.setChoice(activityId);
        baseRequestParam.setParams(lessonSuddenChoiceParams);
        baseRequestParam.setMethod("winterlove.lesson_special_choice");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Sends only the stored token and the place id. adventureLevel adds a level id to this same
     * place id.
     */
    public static RequestBody adventureList(int placeId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        ExporeStagesParams exporeStagesParams = new ExporeStagesParams();
        exporeStagesParams.setToken(TokenStore.getToken());
        exporeStagesParams.setPlaceid(placeId);
        baseRequestParam.setParams(exporeStagesParams);
        baseRequestParam.setMethod("winterlove.adventure_list");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * placeId goes to placeid and level to levelid, so adventureLevel(3, 5) sends placeid 3 and
     * levelid 5 under winterlove.adventure_level.
     */
    public static RequestBody adventureLevel(int placeId, int level) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        EnterExporeStageParams enterExporeStageParams = new EnterExporeStageParams();
        enterExporeStageParams.setToken(TokenStore.getToken());
        enterExporeStageParams.setPlaceid(placeId);
        enterExporeStageParams.setLevelid(level);
        baseRequestParam.setParams(enterExporeStageParams);
        baseRequestParam.setMethod("winterlove.adventure_level");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * difficulty is written to the field spelled difficulity and quizCount to dif_level. Both are
     * forwarded unchecked.
     */
    public static RequestBody enterQuiz(int difficulty, int quizCount) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        EnterRiddleParams enterRiddleParams = new EnterRiddleParams();
        enterRiddleParams.setToken(TokenStore.getToken());
        enterRiddleParams.setDifficulity(difficulty);
        enterRiddleParams.setDif_level(quizCount);
        baseRequestParam.setMethod("fun_quiz.enter_quiz");
        baseRequestParam.setParams(enterRiddleParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The method name comes from the caller's actionUrl, so this one builder serves whichever
     * endpoint the caller names. itemId goes to itemid and goodsId to num.
     */
    public static RequestBody buyMarketGoods(int itemId, int goodsId, String actionUrl) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        MarketGoodsParams marketGoodsParams = new MarketGoodsParams();
        marketGoodsParams.setToken(TokenStore.getToken());
        marketGoodsParams.setItemid(itemId);
        marketGoodsParams.setNum(goodsId);
        baseRequestParam.setParams(marketGoodsParams);
        baseRequestParam.setMethod(actionUrl);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The int parameter named token is the season number. The token actually sent is read from
     * TokenStore, and storyType fills joke_type, matching what showJokeSeasons sends.
     */
    public static RequestBody chooseSeason(String storyType, int token) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        ChooseJokeParams chooseJokeParams = new ChooseJokeParams();
        chooseJokeParams.setToken(TokenStore.getToken());
        chooseJokeParams.setJoke_type(storyType);
        chooseJokeParams.setSeason(token);
        baseRequestParam.setParams(chooseJokeParams);
        baseRequestParam.setMethod("jokes.choose_season");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Sends the user's new nick (text) and npcNick together in one request, with the stored token.
     */
    public static RequestBody modifyNick(String text, String npcNick) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        PubNicknameParams pubNicknameParams = new PubNicknameParams();
        pubNicknameParams.setToken(TokenStore.getToken());
        pubNicknameParams.setNpcnick(npcNick);
        pubNicknameParams.setNick(text);
        baseRequestParam.setParams(pubNicknameParams);
        baseRequestParam.setMethod("public.modify_nick");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The same EnterCommentsParams bean, carrying only the token and the comment text, serves both
     * comment endpoints. Which endpoint is used depends solely on type.
     */
    public static RequestBody writeComment(int type, String content) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        EnterCommentsParams commentsParams = new EnterCommentsParams();
        commentsParams.setToken(TokenStore.getToken());
        commentsParams.setComment(content);
        baseRequestParam.setParams(commentsParams);
        // Only 1 selects jokes.write_comment. Any other value, for example 0 or 2, falls to
        // story.write_comment.
        baseRequestParam.setMethod(type == 1 ? "jokes.write_comment":"story.write_comment");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The package id goes to packageid under the springfestival nian prefix, which it shares with
     * settleSpringGame.
     */
    public static RequestBody receivePackage(int packageId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        ReceivePackageParams receivePackageParams = new ReceivePackageParams();
        receivePackageParams.setToken(TokenStore.getToken());
        receivePackageParams.setPackageid(packageId);
        baseRequestParam.setParams(receivePackageParams);
        baseRequestParam.setMethod("springfestival.nian_receive_package");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The choice int is the only input besides the stored token and is forwarded unchanged to
     * jokes.next_step.
     */
    public static RequestBody nextStep(int choice) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        ReadJokesParams readJokesParams = new ReadJokesParams();
        readJokesParams.setToken(TokenStore.getToken());
        readJokesParams.setChoice(choice);
        baseRequestParam.setParams(readJokesParams);
        baseRequestParam.setMethod("jokes.next_step");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * useNums goes to use_nums with the stored token; no other field is set.
     */
    public static RequestBody jokeReward(int useNums) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        JokeRewardParams jokeRewardParams = new JokeRewardParams();
        jokeRewardParams.setToken(TokenStore.getToken());
        jokeRewardParams.setUse_nums(useNums);
        baseRequestParam.setParams(jokeRewardParams);
        baseRequestParam.setMethod("jokes.reward");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Shares censor type 1 with addCensorNick. headPath is sent as the headshow value inside a
     * SocialSetAvatarParams bean.
     */
    public static RequestBody addCensorHeadshow(String headPath) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialSetAvatarParams censorHeadshowParams = new SocialSetAvatarParams();
        censorHeadshowParams.setToken(TokenStore.getToken());
        censorHeadshowParams.setCensor_type(1);
        censorHeadshowParams.setHeadshow(headPath);
        baseRequestParam.setParams(censorHeadshowParams);
        baseRequestParam.setMethod("censor.add_censor_headshow");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The first argument is the method name and the second the story type. So getStoryList(m, c)
     * sends story_type c under method m, and swapping the arguments sends a different request.
     */
    public static RequestBody getStoryList(String type, String choice) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        StoryListParams storyListParams = new StoryListParams();
        storyListParams.setToken(TokenStore.getToken());
        storyListParams.setStory_type(choice);
        baseRequestParam.setParams(storyListParams);
        baseRequestParam.setMethod(type);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The content is forwarded as given. Unlike sendDriftBottle, no event or duration field is
     * set.
     */
    public static RequestBody sendSpringBottle(String string) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SendBottleParams sendBottleParams = new SendBottleParams();
        sendBottleParams.setToken(TokenStore.getToken());
        sendBottleParams.setContent(string);
        baseRequestParam.setMethod("springfestival.bottle_send_bottle");
        baseRequestParam.setParams(sendBottleParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The local is named enterDateParams but holds a StudyLessonParams that carries only the
     * stored token and the lesson id.
     */
    public static RequestBody studyLesson(int lessonId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        StudyLessonParams enterDateParams = new StudyLessonParams();
        enterDateParams.setToken(TokenStore.getToken());
        enterDateParams.setLessonid(lessonId);
        baseRequestParam.setParams(enterDateParams);
        baseRequestParam.setMethod("winterlove.lesson_study");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * readFlag is stored as event and bottleType as duration. bottlePage also sends its readFlag
     * in an event field.
     */
    public static RequestBody sendDriftBottle(String bottleContent, int readFlag, int bottleType) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SendDriftBottleParams sendDriftBottleParams = new SendDriftBottleParams();
        sendDriftBottleParams.setToken(TokenStore.getToken());
        sendDriftBottleParams.setContent(bottleContent);
        sendDriftBottleParams.setEvent(readFlag);
        sendDriftBottleParams.setDuration(bottleType);
        baseRequestParam.setMethod("bottle.send_bottle");
        baseRequestParam.setParams(sendDriftBottleParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * place and event are forwarded as ints beside the stored token, with no range checks.
     */
    public static RequestBody enterDate(int place, int event) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        EnterDateParams enterDateParams = new EnterDateParams();
        enterDateParams.setToken(TokenStore.getToken());
        enterDateParams.setPlace(place);
        enterDateParams.setEvent(event);
        baseRequestParam.setParams(enterDateParams);
        baseRequestParam.setMethod("winterlove.enter_date");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * removedTag is the story type and dialogTitle the story name. buyStory fills the same
     * StoryParams fields under story.buy_story.
     */
    public static RequestBody chooseStory(String removedTag, String dialogTitle) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        StoryParams storyParams = new StoryParams();
        storyParams.setToken(TokenStore.getToken());
        storyParams.setStory_type(removedTag);
        storyParams.setStory_name(dialogTitle);
        baseRequestParam.setParams(storyParams);
        baseRequestParam.setMethod("story.choose_story");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * path and thumb are forwarded unchanged. The int parameter named width is written to the type
     * field.
     */
    public static RequestBody addCensorPhoto(String path, String thumb, int width) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialAddPhotoParams socialAddPhotoParams = new SocialAddPhotoParams();
        socialAddPhotoParams.setToken(TokenStore.getToken());
        socialAddPhotoParams.setPath(path);
        socialAddPhotoParams.setThumb(thumb);
        socialAddPhotoParams.setType(width);
        baseRequestParam.setParams(socialAddPhotoParams);
        baseRequestParam.setMethod("censor.add_censor_photo");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The arguments are mapped by setter rather than by position. getOnlineUsers(t, 1, 2, 3, 4)
     * sends token t, isex 1, itime 2, istart 3 and inumber 4; store supplies the token.
     */
    public static RequestBody getOnlineUsers(String store, int type, int addr, int in, int out) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialOnlineUserParams socialOnlineUserParams = new SocialOnlineUserParams();
        socialOnlineUserParams.setToken(store);
        socialOnlineUserParams.setInumber(out);
        socialOnlineUserParams.setIsex(type);
        socialOnlineUserParams.setItime(addr);
        socialOnlineUserParams.setIstart(in);
        baseRequestParam.setParams(socialOnlineUserParams);
        baseRequestParam.setMethod("social.get_online_user_list");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The version field is fixed at 2 here. The token is the stored one, so this asks about the
     * current user, while checkUserBan names another user.
     */
    public static RequestBody getBannedInfo() {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        BannedInfoParams bannedInfoParams = new BannedInfoParams();
        bannedInfoParams.setToken(TokenStore.getToken());
        bannedInfoParams.setVer(2);
        baseRequestParam.setMethod("censor.get_is_ban_user");
        baseRequestParam.setParams(bannedInfoParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * duration is sent as length and url as ref. The token comes from the argument rather than
     * TokenStore.
     */
    public static RequestBody addCensorVoice(String token, String url, int duration) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialAddVoiceParams socialAddVoiceParams = new SocialAddVoiceParams();
        socialAddVoiceParams.setToken(token);
        socialAddVoiceParams.setLength(duration);
        socialAddVoiceParams.setRef(url);
        baseRequestParam.setParams(socialAddVoiceParams);
        baseRequestParam.setMethod("censor.add_censor_voice");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The account's open id and nick are bound to the account identified by the caller-supplied
     * token; no device id is sent.
     */
    public static RequestBody qqModify(String token, String qqOpenId, String nick) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        QQBindParams qqBindParams = new QQBindParams();
        qqBindParams.setQqOpenid(qqOpenId);
        qqBindParams.setNick(nick);
        qqBindParams.setToken(token);
        baseRequestParam.setParams(qqBindParams);
        baseRequestParam.setMethod("login.qq_modify");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Same SocialFollowParams shape as followUser, with the stored token and an int user id, under
     * the remove-follow method.
     */
    public static RequestBody unfollowUser(int opUserId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialFollowParams socialFollowParams = new SocialFollowParams();
        socialFollowParams.setToken(TokenStore.getToken());
        socialFollowParams.setOpuserid(opUserId);
        baseRequestParam.setParams(socialFollowParams);
        baseRequestParam.setMethod("social.user_remove_follow");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * number and snext are forwarded unchanged beside the other user's id. Each call sends exactly
     * the values given, with no state kept between calls.
     */
    public static RequestBody getSocialChatList(String token, String opUserId, int number, int snext) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        ChatMsgParams chatMsgParams = new ChatMsgParams();
        chatMsgParams.setToken(token);
        chatMsgParams.setNumber(number);
        chatMsgParams.setSnext(snext);
        chatMsgParams.setOpuserid(opUserId);
        baseRequestParam.setParams(chatMsgParams);
        baseRequestParam.setMethod("social.get_social_chat_list");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * All three ids are ints and go to opuserid, memeid and itemid alongside the stored token.
     */
    public static RequestBody sendMeme(int opUserId, int memeId, int itemId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SendMemeParams sendMemeParams = new SendMemeParams();
        sendMemeParams.setToken(TokenStore.getToken());
        sendMemeParams.setOpuserid(opUserId);
        sendMemeParams.setMemeid(memeId);
        sendMemeParams.setItemid(itemId);
        baseRequestParam.setParams(sendMemeParams);
        baseRequestParam.setMethod("social.send_meme");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The bubble id and the caller's token are the only params.
     */
    public static RequestBody setBubble(String token, int bubbleId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SetBubbleParams setBubbleParams = new SetBubbleParams();
        setBubbleParams.setBubble(bubbleId);
        setBubbleParams.setToken(token);
        baseRequestParam.setParams(setBubbleParams);
        baseRequestParam.setMethod("public.set_bubble");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The channel int goes to chatchannel with the caller's token, unchecked.
     */
    public static RequestBody updateChatChannel(String token, int chatChannel) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        UpdateChatChannelParams updateChatChannelParams = new UpdateChatChannelParams();
        updateChatChannelParams.setChatchannel(chatChannel);
        updateChatChannelParams.setToken(token);
        baseRequestParam.setParams(updateChatChannelParams);
        baseRequestParam.setMethod("public.update_chatchannel");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * date is an int forwarded as the date field. The token comes from the argument.
     */
    public static RequestBody getRanking(String token, int date) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialRankinsParams socialRankinsParams = new SocialRankinsParams();
        socialRankinsParams.setToken(token);
        socialRankinsParams.setDate(date);
        baseRequestParam.setParams(socialRankinsParams);
        baseRequestParam.setMethod("social.get_ranking");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Only the score and stored token are sent, under the method name spelled exactly as written
     * here.
     */
    public static RequestBody settleBalloonScore(int score) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SettleScoreParams settleScoreParams = new SettleScoreParams();
        settleScoreParams.setToken(TokenStore.getToken());
        settleScoreParams.setScore(score);
        baseRequestParam.setParams(settleScoreParams);
        baseRequestParam.setMethod("nationalday.ballon_settle_score");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * pkgDgree is written to red_pack, and score to score.
     */
    public static RequestBody settleSpringGame(int score, int pkgDgree) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SettleSpringGameParams settleSpringGameParams = new SettleSpringGameParams();
        settleSpringGameParams.setToken(TokenStore.getToken());
        settleSpringGameParams.setScore(score);
        settleSpringGameParams.setRed_pack(pkgDgree);
        baseRequestParam.setParams(settleSpringGameParams);
        baseRequestParam.setMethod("springfestival.nian_settle_game");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Sends the new mobile number with its code and the caller's token. verifyOriginalPhone, by
     * contrast, sends only a code.
     */
    public static RequestBody phoneVerifyModify(String token, String phoneNum, String veriCode) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        VerifyNewMobileParams params = new VerifyNewMobileParams();
        params.setToken(token);
        params.setMobile(phoneNum);
        params.setCode(veriCode);
        baseRequestParam.setParams(params);
        baseRequestParam.setMethod("login.phone_verify_modify");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The type string is stored as authType, and the token identifies the account.
     */
    public static RequestBody unlinkThirdParty(String token, String type) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        UnbindAccountParams params = new UnbindAccountParams();
        params.setAuthType(type);
        params.setToken(token);
        baseRequestParam.setParams(params);
        baseRequestParam.setMethod("login.unlink_third_party");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * No phone number is sent, only the caller's token and the code.
     */
    public static RequestBody verifyOriginalPhone(String token, String verifyCode) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        VerifyOriginalMobileParams params = new VerifyOriginalMobileParams();
        params.setToken(token);
        params.setCode(verifyCode);
        baseRequestParam.setParams(params);
        baseRequestParam.setMethod("login.phone_verify_modify_original_phone");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * No token is set here. reportId becomes bottleid and drafBottle becomes event.
     */
    public static RequestBody reportBottle(int reportId, int drafBottle) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        ReportBottleParams reportBottleParams = new ReportBottleParams();
        reportBottleParams.setEvent(drafBottle);
        reportBottleParams.setBottleid(reportId);
        baseRequestParam.setMethod("bottle.report_bottle");
        baseRequestParam.setParams(reportBottleParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Sends only the other user's id, with no token, under social.get_receive_gift.
     */
    public static RequestBody getReceivedGift(String id) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        OpReceivedGiftParams opReceivedGiftParams = new OpReceivedGiftParams();
        opReceivedGiftParams.setOpuserid(id);
        baseRequestParam.setParams(opReceivedGiftParams);
        baseRequestParam.setMethod("social.get_receive_gift");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Builds calls whose only parameter is the stored token. The url argument is used as the
     * method name, so any token-only endpoint can go through here.
     */
    public static RequestBody requestWithToken(String url) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        CommonTokenParams commonTokenParams = new CommonTokenParams();
        commonTokenParams.setToken(TokenStore.getToken());
        baseRequestParam.setMethod(url);
        baseRequestParam.setParams(commonTokenParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Params are never set, so the envelope holds only the method name given in url, with no token
     * and no bean.
     */
    public static RequestBody requestWithoutToken(String url) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        baseRequestParam.setMethod(url);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * code becomes authCode, as in wechatLogin. Here, though, the caller's token identifies the
     * existing account instead of a device id.
     */
    public static RequestBody wechatBind(String token, String code) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        WechatBindParams wechatBindParams = new WechatBindParams();
        wechatBindParams.setAuthCode(code);
        wechatBindParams.setToken(token);
        baseRequestParam.setParams(wechatBindParams);
        baseRequestParam.setMethod("login.wechat_modify");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * number and start are forwarded unchanged; no paging state is kept here between calls.
     */
    public static RequestBody getSystemMessages(String token, int number, int start) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SocialOtherMsgParams msgParams = new SocialOtherMsgParams();
        msgParams.setToken(token);
        msgParams.setNumber(number);
        msgParams.setStart(start);
        baseRequestParam.setParams(msgParams);
        baseRequestParam.setMethod("social.get_system_messages");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The version is fixed at 1 and the token comes from the argument.
     */
    public static RequestBody getOtherChannel(String token) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        OtherChatModeParams otherChatModeParams = new OtherChatModeParams();
        otherChatModeParams.setVersion(1);
        otherChatModeParams.setToken(token);
        baseRequestParam.setParams(otherChatModeParams);
        baseRequestParam.setMethod("public.get_other_channel");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The version is fixed at 1, as in getOtherChannel, with the caller's token.
     */
    public static RequestBody checkSign(String token) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SignInParams signInParams = new SignInParams();
        signInParams.setVersion(1);
        signInParams.setToken(token);
        baseRequestParam.setParams(signInParams);
        baseRequestParam.setMethod("public.check_sign");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Takes both the token and the target user id from the caller, as strings.
     */
    public static RequestBody getVipInfo(String token, String opUserId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        VipInfoParams vipInfoParams = new VipInfoParams();
        vipInfoParams.setToken(token);
        vipInfoParams.setOpuserid(opUserId);
        baseRequestParam.setParams(vipInfoParams);
        baseRequestParam.setMethod("public.get_vip_info");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The second argument is sent in the phoneToken field and the mobile number in mobile, along
     * with the account token.
     */
    public static RequestBody bindMobile(String token, String oppoToken, String mobile) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        BindMobileParams bindMobileParams = new BindMobileParams();
        bindMobileParams.setToken(token);
        bindMobileParams.setPhoneToken(oppoToken);
        bindMobileParams.setMobile(mobile);
        baseRequestParam.setParams(bindMobileParams);
        baseRequestParam.setMethod("login.phone_request_oppo_modify");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The caller chooses the method through actionUrl. The params carry only the stored token and
     * the gift id.
     */
    public static RequestBody sendCommonGift(int giftId, String actionUrl) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        CommonGiftParams giftParams = new CommonGiftParams();
        giftParams.setToken(TokenStore.getToken());
        giftParams.setGiftid(giftId);
        baseRequestParam.setParams(giftParams);
        baseRequestParam.setMethod(actionUrl);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The pendant id and the caller's token are the only params.
     */
    public static RequestBody setPendant(String token, int pendantId) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SetPedantParams setPedantParams = new SetPedantParams();
        setPedantParams.setPendant(pendantId);
        setPedantParams.setToken(token);
        baseRequestParam.setParams(setPedantParams);
        baseRequestParam.setMethod("public.set_pendant");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The int named useNum is sent as opuserid with the stored token.
     */
    public static RequestBody laterProcess(int useNum) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        UserIntimacyParams userIntimacyParams = new UserIntimacyParams();
        userIntimacyParams.setOpuserid(useNum);
        userIntimacyParams.setToken(TokenStore.getToken());
        baseRequestParam.setParams(userIntimacyParams);
        baseRequestParam.setMethod("social.later_process");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The target user id is a String here, sent with the stored token.
     */
    public static RequestBody checkUserBan(String opuserid) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        CheckUserBannedParams checkUserBannedParams = new CheckUserBannedParams();
        checkUserBannedParams.setOpuserid(opuserid);
        checkUserBannedParams.setToken(TokenStore.getToken());
        baseRequestParam.setParams(checkUserBannedParams);
        baseRequestParam.setMethod("censor.check_user_ban");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The version is fixed at 1, and the stored token is the only other field.
     */
    public static RequestBody checkReceiveGift() {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        OwnedGiftParams ownedGiftParams = new OwnedGiftParams();
        ownedGiftParams.setToken(TokenStore.getToken());
        ownedGiftParams.setVersion(1);
        baseRequestParam.setParams(ownedGiftParams);
        baseRequestParam.setMethod("social.check_receive");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Same answer bean as the two quiz builders, under the fun_guess method.
     */
    public static RequestBody answerGuess(String guessString) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        AnswerRiddleParams answerRiddleParams = new AnswerRiddleParams();
        answerRiddleParams.setToken(TokenStore.getToken());
        answerRiddleParams.setAnswer(guessString);
        baseRequestParam.setParams(answerRiddleParams);
        baseRequestParam.setMethod("fun_guess.answer_guess");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * bottleType is used as the method name, not as a field, and readFlag goes to event.
     */
    public static RequestBody bottlePage(String bottleType, int readFlag) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        BottlePageParams bottlePageParams = new BottlePageParams();
        bottlePageParams.setToken(TokenStore.getToken());
        bottlePageParams.setEvent(readFlag);
        baseRequestParam.setMethod(bottleType);
        baseRequestParam.setParams(bottlePageParams);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The int date is written to the day field with the caller's token.
     */
    public static RequestBody extractSignGift(String token, int date) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        SignGiftParams signGiftParams = new SignGiftParams();
        signGiftParams.setDay(date);
        signGiftParams.setToken(token);
        baseRequestParam.setParams(signGiftParams);
        baseRequestParam.setMethod("public.extract_sign_gift");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * type is the method name, and remark is sent as the choice field.
     */
    public static RequestBody sendChoice(String remark, String type) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        CommonChoiceParams choiceParams = new CommonChoiceParams();
        choiceParams.setToken(TokenStore.getToken());
        choiceParams.setChoice(remark);
        baseRequestParam.setParams(choiceParams);
        baseRequestParam.setMethod(type);
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The arguments are mapped by setter. qqNum goes to type, phone to qq, age to channelid, and
     * content and openId to their own fields; the token is the stored one.
     */
    public static RequestBody sendHelpFeedback(int qqNum, String content, String phone, String openId, int age) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        HelpAndFeedbackParams helpAndFeedbackParams = new HelpAndFeedbackParams();
        helpAndFeedbackParams.setType(qqNum);
        helpAndFeedbackParams.setContent(content);
        helpAndFeedbackParams.setQq(phone);
        helpAndFeedbackParams.setToken(TokenStore.getToken());
        helpAndFeedbackParams.setOpenid(openId);
        helpAndFeedbackParams.setChannelid(age);
        baseRequestParam.setParams(helpAndFeedbackParams);
        baseRequestParam.setMethod("public.help_feedback");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * jokeTYpe is sent as joke_type, matching the field chooseSeason fills from its storyType.
     */
    public static RequestBody showJokeSeasons(String jokeTYpe) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        JokeListParams jokeListParams = new JokeListParams();
        jokeListParams.setToken(TokenStore.getToken());
        jokeListParams.setJoke_type(jokeTYpe);
        baseRequestParam.setParams(jokeListParams);
        baseRequestParam.setMethod("jokes.show_seasons");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * Fills the same StoryParams fields as chooseStory, but under story.buy_story.
     */
    public static RequestBody buyStory(String storyType, String storyName) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        StoryParams storyParams = new StoryParams();
        storyParams.setToken(TokenStore.getToken());
        storyParams.setStory_type(storyType);
        storyParams.setStory_name(storyName);
        baseRequestParam.setParams(storyParams);
        baseRequestParam.setMethod("story.buy_story");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * The profile fields are read from the UserProfile getters of the same names: sex, birthday,
     * city, description, hobby and tag (not nick, constellation index or headshow URL). A null
     * profile throws before any request is built.
     */
    public static RequestBody updateSocialProfile(UserProfile profile) {
        BaseRequestParam baseRequestParam = new BaseRequestParam<>();
        UpdateSocialProfileParams updateSocialProfileParams = new UpdateSocialProfileParams();
        // The token comes from TokenStore, not from the profile object.
        updateSocialProfileParams.setToken(TokenStore.getToken());
        updateSocialProfileParams.setSex(profile.getSex());
        updateSocialProfileParams.setBirthday(profile.getBirthday());
        updateSocialProfileParams.setCity(profile.getCity());
        updateSocialProfileParams.setDescription(profile.getDescription());
        updateSocialProfileParams.setHobby(profile.getHobby());
        updateSocialProfileParams.setTag(profile.getTag());
        baseRequestParam.setParams(updateSocialProfileParams);
        baseRequestParam.setMethod("social.modify_social_user");
        return toJsonBody(httpClient.post(baseRequestParam));
    }

    /**
     * MediaType.parse on this fixed string yields a JSON type with a UTF-8 charset, so
     * RequestBody.create encodes the text as UTF-8. Every builder above produces its RequestBody
     * here.
     */
    private static RequestBody toJsonBody(String jsonBody) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody);
    }

}
