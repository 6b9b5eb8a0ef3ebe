/*
 * Declares the app's server calls as callback methods. Every method except the no-argument
 * refreshToken takes a String first (named bearerToken, token, tag or reqCode), then its inputs,
 * then a failure callback and a success callback. Both callbacks receive a name String first. The
 * failure callback then gets a BaseError, and the success callback gets a UPSResponse wrapping the
 * decoded type; callApi is the exception, and its success gets Any. Callback parameter names vary,
 * but the shapes match. Hosts get an instance through ApiProvider.getApi, which HostActivity takes
 * from its ActivityDelegate.
 */
package com.base.api

import com.base.api.errors.BaseError
import com.project.api.UPSResponse
import com.project.chat.`object`.UserScore
import com.project.model.LessonStub
import com.project.model.ArenaTimeSlot
import com.project.model.ExamRecord
import com.project.model.GrammarRecord
import com.project.model.LessonTimeRecord
import com.project.model.TimeRange
import com.project.model.VocabularyRecord
import com.project.model.VocabularyResult
import com.project.model.category.CategoryResults
import com.project.models.ItemComment
import com.project.models.ItemGrammar148151
import com.project.models.ItemGrammar456
import com.project.models.ItemGrammarTrueFalse
import com.project.models.ItemHomeStatistic
import com.project.models.ItemVocabulary3ByLesson
import com.project.models.QuickRoomArena
import com.project.models.ResponseSumGrammar
import com.project.statistic.developmentprogress.ProgressByCategory
import com.project.ui.comment.CommentItem
import com.project.ui.screens.arena.home.view.createroom.model.ItemIdRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemUnitByGrade
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.authen.login.model.LoginRequest
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.authen.otp.util.OtpUtils
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.signup.model.BaseJsonModel
import com.project.ui.screens.authen.signup.model.SignUpResponse
import com.project.ui.screens.authen.token.AuthToken
import com.project.ui.screens.authen.userinfosignup.model.UploadAvatarResponse
import com.project.ui.screens.authen.userinfosignup.model.UserInfoRequest
import com.project.ui.screens.authen.userinfosignup.model.UserInfoResponse
import com.project.ui.screens.challenge.view.game.model.ItemGrammar132
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.project.ui.screens.courses.list.model.Bought
import com.project.ui.screens.exam.examscreen.view.Model.Exam
import com.project.ui.screens.exam.examscreen.view.Model.ExamScore
import com.project.ui.screens.exam.home.view.exampage.model.ExamGroup
import com.project.ui.screens.exam.home.view.exampage.model.ExamType
import com.project.ui.screens.exam.home.view.exampage.model.ItemExam
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarTypeByCategories
import com.project.ui.screens.exam.home.view.prep.model.ExamGroupItem
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion135162
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion140147
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4042
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4348
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion7383
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion8499
import com.project.ui.screens.exam.home.view.prep.model.PrepExamType
import com.project.ui.screens.exam.preprep.model.PrepLesson
import com.project.ui.screens.forgotpassword.request.ChangePasswordRequest
import com.project.ui.screens.forgotpassword.request.ResetPasswordRequest
import com.project.ui.screens.home.interactor.GetUserInfoResponse
import com.project.ui.screens.home.model.Feedback
import com.project.ui.screens.home.model.GradeResponse
import com.project.ui.screens.mission.model.ItemDailyTask
import com.project.ui.screens.nav_bottom.pay.model.ItemOrder
import com.project.ui.screens.notification.view.getfriend.model.ItemNotifyAddFriend
import com.project.ui.screens.profile.comments.model.CommentThread
import com.project.ui.screens.profile.editprofile.model.UpdateProfileRequest
import com.project.ui.screens.profile.editprofile.model.UpdateProfileResponse
import com.project.ui.screens.profile.friends.model.FriendListResponse
import com.project.ui.screens.profile.friends.model.FriendPage
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.learningprocess.model.GrammarItem
import com.project.ui.screens.profile.learningprocess.model.UnitItem
import com.project.ui.screens.profile.model_result.DailyTimeLog
import com.project.ui.screens.profile.model_result.Profile03Response
import com.project.ui.screens.profile.model_result.ProfileStats
import com.project.ui.screens.profile.model_result.Tdpt_dt06Response
import com.project.ui.screens.profile.model_result.Tdptnp06Response
import com.project.ui.screens.profile.model_result.Tdpttv06Response
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.gamepractice.model.FriendMarkItem
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit
import retrofit2.Call
import okhttp3.MultipartBody
import java.util.ArrayList

/**
 * In every callback method the success callback is the last parameter, so callers can pass it as a
 * trailing lambda after the failure callback.
 */
interface Api {
    /**
     * Takes a BaseJsonModel request rather than a dedicated sign-up type and decodes the body as
     * SignUpResponse.
     */
    fun signUp(
        bearerToken: String,
        request: BaseJsonModel,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<SignUpResponse>) -> Unit
    )

    /**
     * The success payload is UPSResponse<Any>, so a caller that reads its data has to cast it. The
     * same holds for every method below typed with Any.
     */
    fun activeCode(
        bearerToken: String,
        code: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Needs nothing beyond the token and returns the whole Region list.
     */
    fun getRegion(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<Region>>) -> Unit
    )

    /**
     * regionCode and keyword are both non-null Strings, so callers cannot pass null for either.
     */
    fun getSchool(
        bearerToken: String,
        regionCode: String,
        keyword: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<School>>) -> Unit
    )

    fun registerUserInfo(
        bearerToken: String,
        request: UserInfoRequest,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<UserInfoResponse>) -> Unit
    )

    /**
     * Success carries a String payload rather than a model type.
     */
    fun forgotPassword(
        bearerToken: String,
        phoneNumber: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<String>) -> Unit
    )

    /**
     * Takes the whole OtpUtils object as input rather than a plain code String.
     */
    fun registerVerifyCode(
        bearerToken: String,
        utils: OtpUtils,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Takes a ResetPasswordRequest. updatePassword further down takes a ChangePasswordRequest
     * instead, so the two password calls are not interchangeable.
     */
    fun registerNewPassword(
        bearerToken: String,
        request: ResetPasswordRequest,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * The callbacks are named onError and onResponse here but have the same shapes as onFailure
     * and onSuccess elsewhere.
     */
    fun login(
        bearerToken: String,
        request: LoginRequest,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<LoginResponse>) -> Unit
    )

    /**
     * Unlike every other method, this returns a Retrofit Call instead of taking callbacks, and it
     * takes no token argument. The caller runs it with execute() or enqueue(). A Call runs only
     * once, so a retry needs clone().
     */
    fun refreshToken(): Call<UPSResponse<AuthToken>>

    /**
     * Callback form of the token refresh. It takes the token explicitly, whereas the Call form
     * above takes none.
     */
    fun refreshToken(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<AuthToken>) -> Unit
    )

    /**
     * userId is nullable here and in the other profile statistics reads, so the caller may pass
     * null.
     */
    fun getSummary(
        bearerToken: String,
        userId: String?,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ProfileStats>) -> Unit
    )

    /**
     * days is a Long. getSystemComment, getExamTypeByDay, getGrammarByDay, getPronunciationByDay
     * and getVocabularyByDay take the same userId and days pair.
     */
    fun getTimeStudyByDay(
        bearerToken: String,
        userId: String?,
        days: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Profile03Response>) -> Unit
    )

    /**
     * getSkillvocabulary and getSkillpronunciation both decode into ArrayList<UnitItem>, while
     * getSkillgrammar decodes GrammarItem, so only the first two can share a row type.
     */
    fun getSkillvocabulary(
        bearerToken: String,
        userId: String?,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<UnitItem>>) -> Unit
    )

    fun getSkillpronunciation(
        bearerToken: String,
        userId: String?,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<UnitItem>>) -> Unit
    )

    fun getSkillgrammar(
        bearerToken: String,
        userId: String?,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<GrammarItem>>) -> Unit
    )

    /**
     * Keyed by a room String rather than a userId, and results are UserScore entries.
     */
    fun getSummaryResult(
        bearerToken: String,
        room: String,
        errorCallback: (name: String, error: BaseError) -> Unit,
        successCallback: (name: String, response: UPSResponse<ArrayList<UserScore>>) -> Unit
    )

    /**
     * Returns a single CommentThread rather than a list.
     */
    fun getSystemComment(
        bearerToken: String,
        userId: String?,
        days: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<CommentThread>) -> Unit
    )

    fun getExamTypeByDay(
        bearerToken: String,
        userId: String?,
        days: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Tdpt_dt06Response>) -> Unit
    )

    /**
     * Needs two IDs, prepExamTypeID and prepExamLessonID, both passed as Strings.
     */
    fun getExamGroup(
        bearerToken: String,
        prepExamTypeID: String,
        prepExamLessonID: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ExamGroupItem>>) -> Unit
    )

    fun getExamLevel(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemExamLevel>>) -> Unit
    )

    /**
     * Despite its name, this yields ItemExam entries. The ExamType model comes from getExamTypeId
     * and getExamLevelUp.
     */
    fun getExamType(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemExam>>) -> Unit
    )

    fun getExamByGroup(
        bearerToken: String,
        groupID: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ExamGroup>>) -> Unit
    )

    /**
     * getExamTypeId, keyed by categoryId, and getExamLevelUp, with no argument, decode into the
     * same ArrayList<ExamType>, so one adapter type serves both.
     */
    fun getExamTypeId(
        bearerToken: String,
        categoryId: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ExamType>>) -> Unit
    )

    fun getExamLevelUp(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ExamType>>) -> Unit
    )

    fun getGrammarByDay(
        bearerToken: String,
        userId: String?,
        days: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Tdptnp06Response>) -> Unit
    )

    /**
     * getPronunciationByDay and getVocabularyByDay both decode Tdpttv06Response, while
     * getGrammarByDay above uses Tdptnp06Response.
     */
    fun getPronunciationByDay(
        bearerToken: String,
        userId: String?,
        days: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Tdpttv06Response>) -> Unit
    )

    fun updateProfile(
        bearerToken: String,
        request: UpdateProfileRequest,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<UpdateProfileResponse>) -> Unit
    )

    /**
     * This is the only method whose success callback receives Any instead of a UPSResponse, and it
     * takes a full url instead of fixed arguments. Callers must cast the result to what they
     * expect.
     */
    fun callApi(
        bearerToken: String,
        url: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: Any) -> Unit
    )

    /**
     * Paged by the friendId and pageSize Ints plus a keyword. It returns ItemFriend rows, the same
     * type as listFriend.
     */
    fun getListUser(
        bearerToken: String,
        friendId: Int,
        pageSize: Int,
        keyword: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemFriend>>) -> Unit
    )

    /**
     * getListFriend and getSuggestFriend take the same paging arguments but decode into different
     * page types: FriendPage and FriendListResponse.
     */
    fun getListFriend(
        bearerToken: String,
        startPage: Int,
        pageSize: Int,
        query: String,
        onError: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<FriendPage>) -> Unit
    )

    fun getSuggestFriend(
        bearerToken: String,
        page: Int,
        pageSize: Int,
        keyword: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<FriendListResponse>) -> Unit
    )

    /**
     * friendId is a String here and in acceptFriend and deleteFriend, while getListUser and the
     * ranking calls take an Int friendId.
     */
    fun makeFriendRequest(
        bearerToken: String,
        friendId: String,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Takes no paging or filter arguments, unlike getListUser and getListFriend.
     */
    fun listFriend(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemFriend>>) -> Unit
    )

    /**
     * One method covers both answers, and the accept flag picks which.
     */
    fun acceptFriend(
        bearerToken: String,
        friendId: String,
        accept: Boolean,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Returns ItemNotifyAddFriend entries, a different type from the ItemFriend rows of the friend
     * lists.
     */
    fun getListMakeFriendRequest(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemNotifyAddFriend>>) -> Unit
    )


    /**
     * file is an OkHttp MultipartBody.Part that the caller builds, for instance with
     * MultipartBody.Part.createFormData(name, filename, body). The reply decodes as
     * UploadAvatarResponse.
     */
    fun uploadImage(
        bearerToken: String, file: MultipartBody.Part,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<UploadAvatarResponse>) -> Unit
    )

    fun deleteFriend(
        bearerToken: String,
        friendId: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun updatePassword(
        bearerToken: String,
        request: ChangePasswordRequest,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * purchaseID is an Int here but a String in putPurchaseStartStudy, so an id must be converted
     * when it passes between them.
     */
    fun chooseGradeByPurchaseID(
        bearerToken: String,
        purchaseID: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Despite its name, this takes only the token and no purchase id.
     */
    fun getGradeByPurchaseID(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<GradeResponse>) -> Unit
    )

    /**
     * getPurchaseBought and getPurchaseNotBought share a signature and the Bought list type, so a
     * caller can tell the two results apart only by which method it called.
     */
    fun getPurchaseBought(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<Bought>>) -> Unit
    )

    fun getPurchaseNotBought(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<Bought>>) -> Unit
    )

    /**
     * Sends a Feedback object and gets an Any reply.
     */
    fun putFeedBack(
        bearerToken: String,
        feedback: Feedback,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * The first parameter is named token, not bearerToken. It returns a single Bought, not a list.
     */
    fun checkPurchaseExpired(
        token: String,
        onError: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Bought>) -> Unit
    )

    fun putPurchaseStartStudy(
        bearerToken: String,
        purchaseID: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Takes only the token and returns ItemUnit entries.
     */
    fun getListUnit(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemUnit>>) -> Unit
    )

    fun getVocabularyByDay(
        bearerToken: String,
        userId: String?,
        days: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Tdpttv06Response>) -> Unit
    )

    fun getVocabulary3ByLesson(
        bearerToken: String,
        lessonId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onComplete: (name: String, response: UPSResponse<ArrayList<ItemVocabulary3ByLesson>>) -> Unit
    )

    /**
     * statisticVocabulary, statisticPronunce, statisticTimeExam and statisticGrammar take a
     * reqCode String first instead of bearerToken. Each sends one record model and gets an Any
     * reply.
     */
    fun statisticVocabulary(
        reqCode: String,
        data: VocabularyResult,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun statisticPronunce(
        reqCode: String,
        data: VocabularyRecord,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun statisticTimeExam(
        reqCode: String,
        data: ExamRecord,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * The arena, study, exam type and app time statistics take bearerToken and a model named
     * jsonObject, unlike the reqCode group around them.
     */
    fun statisticTimeArena(
        bearerToken: String,
        jsonObject: ArenaTimeSlot,
        errorCallback: (name: String, error: BaseError) -> Unit,
        successCallback: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * submitSumGrammar further down shares this reqCode form but returns a typed
     * ResponseSumGrammar.
     */
    fun statisticGrammar(
        reqCode: String,
        data: GrammarRecord,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun statisticStudy(
        bearerToken: String,
        jsonObject: LessonTimeRecord,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun statisticExamType(
        bearerToken: String,
        jsonObject: LessonStub,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * statisticTimeUseApp and postTimeUseApp below both send a TimeRange to the same endpoint.
     */
    fun statisticTimeUseApp(
        bearerToken: String,
        jsonObject: TimeRange,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun postTimeUseApp(
        bearerToken: String,
        jsonObject: TimeRange,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * This returns the same ItemVocabulary3ByLesson list as getVocabulary3ByLesson, but it is
     * keyed by unitId instead of lessonId.
     */
    fun getVocabulary3ByUnit(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemVocabulary3ByLesson>>) -> Unit
    )

    /**
     * Despite its name, this decodes ItemLesson entries, the same type as getLessonDetailLesson,
     * keyed by unitId rather than lessonId.
     */
    fun getVocabulary(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemLesson>>) -> Unit
    )

    /**
     * This is the only unitId taken as an Int; every other unitId parameter in this interface is a
     * String. It also needs a lessonId String.
     */
    fun getLessonByUnitId(
        bearerToken: String,
        unitId: Int,
        lessonId: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<GrammarUnit>>) -> Unit
    )

    fun getLessonDetailLesson(
        bearerToken: String,
        lessonId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onComplete: (name: String, response: UPSResponse<ArrayList<ItemLesson>>) -> Unit
    )

    /**
     * chapterId is also the key for getGrammarTrueFalse, getGrammar148 and getGrammar456.
     */
    fun getFriendMark(
        bearerToken: String,
        chapterId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onComplete: (name: String, response: UPSResponse<ArrayList<FriendMarkItem>>) -> Unit
    )

    /**
     * getComment reads ItemComment entries while addComment sends a CommentItem, so reads and
     * writes use different model types.
     */
    fun getComment(
        bearerToken: String,
        lessonId: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemComment>>) -> Unit
    )

    fun addComment(
        bearerToken: String,
        itemComment: CommentItem,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * Each ByCategories call takes a single Int. The ByUnit variants further down key on a
     * unitId String instead.
     */
    fun getGrammar132ByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammar132>>) -> Unit
    )

    /**
     * ItemGrammar148151 also comes from getGrammar148 and getGrammar148151B, so by-category,
     * by-chapter and by-unit results can share one renderer.
     */
    fun getGrammar148151ByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammar148151>>) -> Unit
    )

    /**
     * getGrammar4, 5 and 6 ByCategories all decode ItemGrammar456, as do their ByUnit forms and
     * getGrammar456. The method called, not the type, tells these results apart.
     */
    fun getGrammar4ByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    fun getGrammar5ByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    fun getGrammar6ByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    fun getGrammarTypeByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammarTypeByCategories>>) -> Unit
    )

    /**
     * ItemGrammarTrueFalse is shared with getGrammarTrueFalse, keyed by chapterId, and
     * getGrammarTrueFalseByUnitId, keyed by unitId.
     */
    fun getGrammarTrueFalseByCategories(
        bearerToken: String,
        categoriesNumber: Int,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammarTrueFalse>>) -> Unit
    )

    /**
     * Takes no category number and yields ItemGrammarSum entries.
     */
    fun getGrammarCategories(
        bearerToken: String,
        errorCallback: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemGrammarSum>>) -> Unit
    )

    fun getGrammarTrueFalse(
        bearerToken: String,
        chapterId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onComplete: (name: String, response: UPSResponse<ArrayList<ItemGrammarTrueFalse>>) -> Unit
    )

    /**
     * The ByUnit forms start with a tag String rather than bearerToken and name their callbacks
     * onError and onResponse.
     */
    fun getGrammar4ByUnit(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    fun getGrammarTrueFalseByUnitId(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemGrammarTrueFalse>>) -> Unit
    )

    fun getGrammar5ByUnit(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    fun getGrammar6ByUnit(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    /**
     * getGrammar148 and getGrammar456 page by chapterId and a pageNumber Int. getGrammar148151B
     * instead takes a unitId and an order Int.
     */
    fun getGrammar148(
        bearerToken: String,
        chapterId: String,
        pageNumber: Int,
        onError: (name: String, error: BaseError) -> Unit,
        onComplete: (name: String, response: UPSResponse<ArrayList<ItemGrammar148151>>) -> Unit
    )

    fun getGrammar148151B(
        tag: String,
        unitId: String,
        order: Int,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemGrammar148151>>) -> Unit
    )

    fun getGrammar456(
        bearerToken: String,
        chapterId: String,
        pageNumber: Int,
        onError: (name: String, error: BaseError) -> Unit,
        onComplete: (name: String, response: UPSResponse<ArrayList<ItemGrammar456>>) -> Unit
    )

    /**
     * submitExamScore and submitTestLevel take the same ExamScore and give an Any reply, so only
     * the method chosen tells the two submissions apart.
     */
    fun submitExamScore(
        bearerToken: String,
        score: ExamScore,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun submitTestLevel(
        bearerToken: String,
        score: ExamScore,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * getQuestionByExamUpLevel and getExamQuestionByExam both return Exam lists for an examID,
     * while getExamQuestionId returns one Exam for a questionId.
     */
    fun getQuestionByExamUpLevel(
        bearerToken: String,
        examID: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<Exam>>) -> Unit
    )

    fun getExamQuestionByExam(
        bearerToken: String,
        examID: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<Exam>>) -> Unit
    )

    fun getExamQuestionId(
        bearerToken: String,
        questionId: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Exam>) -> Unit
    )

    /**
     * Yields ItemGrammar132, the same type as getGrammar132ByCategories.
     */
    fun getGrammarGameByUnitId(
        tag: String,
        unitId: String,
        onError: (name: String, error: BaseError) -> Unit,
        onResponse: (name: String, response: UPSResponse<ArrayList<ItemGrammar132>>) -> Unit
    )

    /**
     * This is the only reqCode call with a typed reply, ResponseSumGrammar, so its result can be
     * read without a cast.
     */
    fun submitSumGrammar(
        reqCode: String,
        data: CategoryResults,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<ResponseSumGrammar>) -> Unit
    )

    /**
     * The score is sent as a bare Double named jsonObject, with no wrapping model.
     */
    fun submitScoreChallenge(
        bearerToken: String,
        jsonObject: Double,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * getSummaryTime and getDevelopmentProgress take start_time and end_time Longs rather than a
     * days count, and the caller must give both in the same unit.
     */
    fun getSummaryTime(
        bearerToken: String,
        userId: String?,
        start_time: Long,
        end_time: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<DailyTimeLog>) -> Unit
    )

    fun getDevelopmentProgress(
        bearerToken: String,
        userId: String?,
        start_time: Long,
        end_time: Long,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ProgressByCategory>) -> Unit
    )

    /**
     * Takes only a token, named token, and returns one ItemHomeStatistic.
     */
    fun getStatisticHome(
        token: String,
        onError: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ItemHomeStatistic>) -> Unit
    )

    /**
     * Yields PrepLesson entries for one prepExamTypeID. getPrepExam lists PrepExamType values
     * without any id.
     */
    fun getPrepExamType(
        bearerToken: String,
        prepExamTypeID: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<PrepLesson>>) -> Unit
    )

    /**
     * Each getPrepQuestion method takes the same prepQuestionLessonId and pageNumber and differs
     * only in the item type decoded, so the caller picks the method whose type it needs.
     */
    fun getPrepQuestion40_42(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion4042>>) -> Unit
    )

    fun getPrepQuestion43_48(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion4348>>) -> Unit
    )

    fun getPrepQuestion73_78(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion7383>>) -> Unit
    )

    fun getPrepQuestion84_99(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion8499>>) -> Unit
    )

    fun getPrepQuestion135_162(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion135162>>) -> Unit
    )

    fun getPrepQuestion140_147(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion140147>>) -> Unit
    )

    fun getPrepQuestion163_174(
        bearerToken: String,
        prepQuestionLessonId: String,
        pageNumber: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemPrepQuestion163174>>) -> Unit
    )

    // === ARENA APIS ===
    fun createRoomArena(
        bearerToken: String,
        jsonObject: ItemInfoCreateRoom,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ItemIdRoom>) -> Unit
    )

    /**
     * createRoomArena sends an ItemInfoCreateRoom and yields an ItemIdRoom. This call supplies
     * ItemUnitByGrade entries from the same model package for an Int grade.
     */
    fun getUnitByGrade(
        bearerToken: String,
        grade: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemUnitByGrade>>) -> Unit
    )

    /**
     * joinRoom takes an arenaId and joinRoomWithCode an arenaCode. Both yield ArenaRoomInfo, and
     * getRoomReady yields a list of the same type.
     */
    fun joinRoom(
        bearerToken: String,
        arenaId: String,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<ArenaRoomInfo>) -> Unit
    )

    fun joinRoomWithCode(
        bearerToken: String,
        arenaCode: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArenaRoomInfo>) -> Unit
    )

    /**
     * readyArena and kickUser start with tag and use errorHandler and successHandler, while
     * arenaCancel uses bearerToken with error and success.
     */
    fun readyArena(
        tag: String,
        roomId: String,
        errorHandler: (name: String, error: BaseError) -> Unit,
        successHandler: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun arenaCancel(
        bearerToken: String,
        arenaId: String,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * kickUser needs both the roomId and the target userId, and both are Strings.
     */
    fun kickUser(
        tag: String,
        roomId: String,
        userId: String,
        errorHandler: (name: String, error: BaseError) -> Unit,
        successHandler: (name: String, response: UPSResponse<Any>) -> Unit
    )

    /**
     * addFriend takes a userId while makeFriendRequest takes a friendId. Both are Strings, and
     * both calls get an Any reply.
     */
    fun addFriend(
        bearerToken: String,
        userId: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )

    fun getRoomReady(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ArenaRoomInfo>>) -> Unit
    )

    /**
     * findQuickRoom and playWithAi have the same signature and both yield a QuickRoomArena, so
     * only the method called differs.
     */
    fun findQuickRoom(
        bearerToken: String,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<QuickRoomArena>) -> Unit
    )

    fun playWithAi(
        bearerToken: String,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<QuickRoomArena>) -> Unit
    )

    /**
     * Takes the same paging arguments as getRankingChallenge plus a displayType Int.
     */
    fun getRankingAll(
        bearerToken: String,
        friendId: Int,
        pageSize: Int,
        keyword: String,
        displayType: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<RankingItem>>) -> Unit
    )

    fun getRankingChallenge(
        bearerToken: String,
        friendId: Int,
        pageSize: Int,
        keyword: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<RankingItem>>) -> Unit
    )

    /**
     * userId is a non-null String here, unlike the nullable userId of the statistics reads.
     */
    fun getUserInfo(
        bearerToken: String,
        userId: String,
        error: (name: String, error: BaseError) -> Unit,
        success: (name: String, response: UPSResponse<GetUserInfoResponse>) -> Unit
    )

    fun getPrepExam(
        bearerToken: String,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<PrepExamType>>) -> Unit
    )

    /**
     * Paged by the page and pageSize Ints, and returns ItemDailyTask entries.
     */
    fun mission(
        bearerToken: String,
        page: Int,
        pageSize: Int,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<ArrayList<ItemDailyTask>>) -> Unit
    )

    /**
     * Sends an ItemOrder and gets an Any reply, so placing an order returns nothing typed.
     */
    fun order(
        bearerToken: String,
        itemOrder: ItemOrder,
        onFailure: (name: String, error: BaseError) -> Unit,
        onSuccess: (name: String, response: UPSResponse<Any>) -> Unit
    )
}
