/*
 * Declares the Retrofit interface for the RPC server. Each method POSTs a prebuilt JSON body and
 * returns an RxJava Observable of a BaseEntity envelope, typed to the bean that Gson parses the
 * reply into. Every method shares one path, so the Java method picked only chooses the reply type,
 * and a body must be paired with the method whose bean matches that operation's reply. Retrofit's
 * RxJava 2 adapter sends nothing until the returned Observable is subscribed.
 */
package unnamed;

import com.cyvatix.bean.base.BaseEntity;
import com.cyvatix.bean.base.EmptyEntity;
import com.cyvatix.bean.dailyaction.balloon.BalloonPageBean;
import com.cyvatix.bean.dailyaction.balloon.BalloonRankingsBean;
import com.cyvatix.bean.dailyaction.driftbottle.GetPaperBottleBean;
import com.cyvatix.bean.dailyaction.driftbottle.GetVoiceBottleBean;
import com.cyvatix.bean.dailyaction.driftbottle.PaperBottlePageBean;
import com.cyvatix.bean.dailyaction.driftbottle.VoiceBottlePageBean;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerHallBean;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerPageBean;
import com.cyvatix.bean.dailyaction.funanswer.FunAnswerRankingsBean;
import com.cyvatix.bean.dailyaction.funanswer.PlayFunAnswerBean;
import com.cyvatix.bean.dailyaction.guess.GuessPageBean;
import com.cyvatix.bean.dailyaction.guess.PlayGuessBean;
import com.cyvatix.bean.dailyaction.newyear.BreakEggBean;
import com.cyvatix.bean.dailyaction.newyear.EggParkPageBean;
import com.cyvatix.bean.dailyaction.newyear.GiftPackageBean;
import com.cyvatix.bean.dailyaction.newyear.NewYearPageBean;
import com.cyvatix.bean.dailyaction.newyear.RewardRecordBean;
import com.cyvatix.bean.dailyaction.night.AlbumInfoBean;
import com.cyvatix.bean.dailyaction.night.ExchangePhotoBean;
import com.cyvatix.bean.dailyaction.night.NightInfoBean;
import com.cyvatix.bean.dailyaction.night.NightInteractBean;
import com.cyvatix.bean.dailyaction.night.NightPurchaseGiftBean;
import com.cyvatix.bean.dailyaction.night.ReceivedPackageBean;
import com.cyvatix.bean.dailyaction.springfestival.MonsterRankingsBean;
import com.cyvatix.bean.dailyaction.springfestival.SpringMonsterPageBean;
import com.cyvatix.bean.dailyaction.springfestival.StartGameBean;
import com.cyvatix.bean.dailyaction.winterlove.CollegePageBean;
import com.cyvatix.bean.dailyaction.winterlove.DatePageBean;
import com.cyvatix.bean.dailyaction.winterlove.DateResultBean;
import com.cyvatix.bean.dailyaction.winterlove.EnterActionBean;
import com.cyvatix.bean.dailyaction.winterlove.EnterDateBean;
import com.cyvatix.bean.dailyaction.winterlove.ExplorePageBean;
import com.cyvatix.bean.dailyaction.winterlove.ExploreResultBean;
import com.cyvatix.bean.dailyaction.winterlove.ExploreStageBean;
import com.cyvatix.bean.dailyaction.winterlove.MarketPageBean;
import com.cyvatix.bean.dailyaction.winterlove.MarketSendBean;
import com.cyvatix.bean.dailyaction.winterlove.PowerRankingsBean;
import com.cyvatix.bean.dailyaction.winterlove.UserBean;
import com.cyvatix.bean.dailyaction.winterlove.UserPropsBean;
import com.cyvatix.bean.dailyaction.winterlove.WinterStoryBean;
import com.cyvatix.bean.entermode.JokeListBean;
import com.cyvatix.bean.entermode.JokesStatusBean;
import com.cyvatix.bean.entermode.LecoinBean;
import com.cyvatix.bean.entermode.ReadJokesBean;
import com.cyvatix.bean.entermode.ReadStoryBean;
import com.cyvatix.bean.entermode.ReadingHistoryBean;
import com.cyvatix.bean.entermode.RecommendStoryBean;
import com.cyvatix.bean.entermode.StoryListBean;
import com.cyvatix.bean.login.LoginBean;
import com.cyvatix.bean.pub.ActivityListBean;
import com.cyvatix.bean.pub.GreetingBean;
import com.cyvatix.bean.pub.OtherChatModeBean;
import com.cyvatix.bean.pub.SignGiftBean;
import com.cyvatix.bean.pub.SignInBean;
import com.cyvatix.bean.pub.SignInfoBean;
import com.cyvatix.bean.pub.VipInfoBean;
import com.cyvatix.bean.social.CheckUserBannedBean;
import com.cyvatix.bean.social.FollowedUsersBean;
import com.cyvatix.bean.social.OnlineUserBean;
import com.cyvatix.bean.social.OpReceivedGiftBean;
import com.cyvatix.bean.social.SocialGiftBean;
import com.cyvatix.bean.social.SocialMsgBean;
import com.cyvatix.bean.social.SocialOpProfileBean;
import com.cyvatix.bean.social.SocialOtherMsgBean;
import com.cyvatix.bean.social.SocialProfileBean;
import com.cyvatix.bean.social.SocialRankingBean;
import com.cyvatix.bean.social.UserIntimacyBean;
import com.cyvatix.bean.social.UserMemeBean;
import com.cyvatix.bean.social.UserRankingBean;
import com.cyvatix.bean.social.UsersIntimacyBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The JSON-RPC service. Every call posts a body built by ApiRequests to the one endpoint; the
 * server picks the operation from "method" in the body, and the reply envelope carries the bean.
 */
public interface MaidApi {
    /**
     * A relative path of "." resolves against the base URL; Retrofit requires a base ending in a
     * slash, so every request goes to the base URL itself.
     */
    String ENDPOINT = ".";

    /**
     * The reply is parsed into EmptyEntity, as in every EmptyEntity method below; Gson ignores any
     * reply fields that EmptyEntity does not declare.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> addCensorPhoto(@Body RequestBody body);

    /**
     * bottlePage reads PaperBottlePageBean while getBottlePage below reads VoiceBottlePageBean, so
     * the two similar names are not interchangeable.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<PaperBottlePageBean>> bottlePage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<BreakEggBean>> breakEggs(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> changeChatMode(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> checkNewSysMsg(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<CheckUserBannedBean>> checkUserBan(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> deleteSocialFriend(@Body RequestBody body);

    /**
     * enterAction and enterAdventure share EnterActionBean, so one bean class holds the fields of
     * both replies; Gson leaves the fields a reply lacks at their defaults.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<EnterActionBean>> enterAction(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EnterActionBean>> enterAdventure(@Body RequestBody body);

    /**
     * exchangePhoto parses into ExchangePhotoBean, whereas addCensorPhoto above reads only
     * EmptyEntity.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<ExchangePhotoBean>> exchangePhoto(@Body RequestBody body);

    /**
     * extractSignGift, signIn and getSignInfo read three different beans, SignGiftBean, SignInBean
     * and SignInfoBean, so their bodies must not be swapped.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<SignGiftBean>> extractSignGift(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ReadingHistoryBean>> fetchReadingHistory(@Body RequestBody body);

    /**
     * The generic request names differ on the client only by reply type: fetchRequest reads
     * DatePageBean, getRequest RewardRecordBean and sendRequest MarketSendBean.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<DatePageBean>> fetchRequest(@Body RequestBody body);

    /**
     * Unlike checkNewSysMsg above, which reads only EmptyEntity, this call parses its reply into
     * SocialOtherMsgBean.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<SocialOtherMsgBean>> fetchSystemMessages(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ActivityListBean>> getActiveActivities(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ExploreStageBean>> getAdventureList(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ExplorePageBean>> getAdventureMainPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<AlbumInfoBean>> getAlbumInfo(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<BalloonPageBean>> getBalloonMainPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<BalloonRankingsBean>> getBalloonRankings(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<VoiceBottlePageBean>> getBottlePage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<MonsterRankingsBean>> getMonsterRankings(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SpringMonsterPageBean>> getSpringMonsterPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<StartGameBean>> startSpringGame(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EggParkPageBean>> getEggParkPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<FollowedUsersBean>> getFollowedUsers(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<FunAnswerHallBean>> getFunAnswerHall(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<FunAnswerRankingsBean>> getFunAnswerRankings(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<FunAnswerPageBean>> getFunQuizMainPage(@Body RequestBody body);

    /**
     * The name suggests a payload, but the reply is read as EmptyEntity; getMarketItem below does
     * the same.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> getFunQuizPackage(@Body RequestBody body);

    /**
     * getGiftList, getSocialGift, queryGifts and sendGift all read SocialGiftBean, so that class
     * must cover the fields of all four replies.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<SocialGiftBean>> getGiftList(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<GiftPackageBean>> getGiftPackageList(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<GreetingBean>> getGreeting(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<UserIntimacyBean>> getIntimacy(@Body RequestBody body);

    /**
     * The joke calls read three separate beans: JokeListBean here, JokesStatusBean for
     * getJokesUserStatus and ReadJokesBean for readJokes.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<JokeListBean>> getJokeList(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<JokesStatusBean>> getJokesUserStatus(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<CollegePageBean>> getLessonMainPage(@Body RequestBody body);

    /**
     * Shares UserBean with getWinterLoveMainPage below, so both replies fill the same fields.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<UserBean>> getMainPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> getMarketItem(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<NewYearPageBean>> getNewYearMainPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<OnlineUserBean>> getOnlineUsers(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<OtherChatModeBean>> getOtherChatMode(@Body RequestBody body);

    /**
     * The unqualified name still parses only into GuessPageBean.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<GuessPageBean>> getPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<GetPaperBottleBean>> getPaperBottle(@Body RequestBody body);

    /**
     * getRecommendStory, getStoryList and readStory each read their own bean, while purchaseStory
     * reads only EmptyEntity.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<RecommendStoryBean>> getRecommendStory(@Body RequestBody body);

    /**
     * RewardRecordBean here is unrelated to fetchRequest's DatePageBean despite the similar name.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<RewardRecordBean>> getRequest(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SignInfoBean>> getSignInfo(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialMsgBean>> getSocialChatList(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialGiftBean>> getSocialGift(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialOpProfileBean>> getSocialOpProfile(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialProfileBean>> getSocialUserInfo(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<StoryListBean>> getStoryList(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialRankingBean>> getTodayRanking(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<UsersIntimacyBean>> getUserIntimacyAll(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<UserPropsBean>> getUserItems(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<UserRankingBean>> getUserRanking(@Body RequestBody body);

    /**
     * getVipInfo, getVipStatus, queryVipInfo and requestVipInfo all parse into VipInfoBean, so on
     * the client they differ only by the body sent.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<VipInfoBean>> getVipInfo(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<VipInfoBean>> getVipStatus(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<GetVoiceBottleBean>> getVoiceBottle(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<PowerRankingsBean>> getWinterBoard(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<UserBean>> getWinterLoveMainPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<WinterStoryBean>> getWinterLoveStory(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<LoginBean>> guestLogin(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<PlayFunAnswerBean>> playFunAnswer(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<PlayGuessBean>> playGuess(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> postAction(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> postDriftBottle(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> postMeme(@Body RequestBody body);

    /**
     * postRequest, request, requestEmpty and submitRequest all read EmptyEntity, so any one of
     * them would parse a given reply the same way.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> postRequest(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<NightPurchaseGiftBean>> purchaseNightGift(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> purchaseStory(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialGiftBean>> queryGifts(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<OpReceivedGiftBean>> queryReceivedGift(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<VipInfoBean>> queryVipInfo(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ReadJokesBean>> readJokes(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ReadStoryBean>> readStory(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<ReceivedPackageBean>> receivePackage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> reportBottle(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> request(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<DateResultBean>> requestAnswerDate(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> requestEmpty(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EnterDateBean>> requestEnterDate(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<MarketPageBean>> requestMarketMainPage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<UserMemeBean>> requestUserMemePage(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<VipInfoBean>> requestVipInfo(@Body RequestBody body);

    /**
     * Reads EmptyEntity, so a caller gets no user state back and must fetch a main page again to
     * see the result.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> resetWinterLoveUser(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> rewardCoins(@Body RequestBody body);

    /**
     * sendAdventureChoice reads ExploreResultBean; getAdventureList and getAdventureMainPage read
     * ExploreStageBean and ExplorePageBean.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<ExploreResultBean>> sendAdventureChoice(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> sendBottle(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SocialGiftBean>> sendGift(@Body RequestBody body);

    /**
     * Among the send-named calls only this one reads MarketSendBean; sendBottle reads EmptyEntity
     * and sendGift SocialGiftBean.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<MarketSendBean>> sendRequest(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<LecoinBean>> showLecoin(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<SignInBean>> signIn(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> submitRequest(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> unfollow(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> updateFollow(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<EmptyEntity>> updateProfile(@Body RequestBody body);

    /**
     * useNightGift reads NightInteractBean and userGiftPage NightInfoBean; purchaseNightGift above
     * reads NightPurchaseGiftBean.
     */
    @POST(ENDPOINT)
    Observable<BaseEntity<NightInteractBean>> useNightGift(@Body RequestBody body);

    @POST(ENDPOINT)
    Observable<BaseEntity<NightInfoBean>> userGiftPage(@Body RequestBody body);
}
