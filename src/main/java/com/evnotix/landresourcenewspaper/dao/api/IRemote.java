/*
 * Declares the client's view of the remote server, with one method per endpoint. The endpoints
 * cover news channels, place queries, login and registration, subscriptions, favourites, comments,
 * political questions, press issues, the shop, payment and version checks. Each method takes its
 * request values as plain arguments. Most return a typed bean, while a few return the raw response
 * text and leave parsing to the caller. Every method declares throws Exception, so callers must
 * handle any failure; the interface fixes neither transport nor threading.
 */
package com.evnotix.landresourcenewspaper.dao.api;

import com.evnotix.landresourcenewspaper.beans.BaokanBean;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.CityVo;
import com.evnotix.landresourcenewspaper.beans.CollectionBean;
import com.evnotix.landresourcenewspaper.beans.CommentBean;
import com.evnotix.landresourcenewspaper.beans.CreateOrderBean;
import com.evnotix.landresourcenewspaper.beans.FenleinrBean;
import com.evnotix.landresourcenewspaper.beans.GetPoliticsInfoBean;
import com.evnotix.landresourcenewspaper.beans.HuiYuanBean;
import com.evnotix.landresourcenewspaper.beans.KanWuBean;
import com.evnotix.landresourcenewspaper.beans.KwlbBean;
import com.evnotix.landresourcenewspaper.beans.MetwBean;
import com.evnotix.landresourcenewspaper.beans.MuLuBean;
import com.evnotix.landresourcenewspaper.beans.PinglunBean;
import com.evnotix.landresourcenewspaper.beans.PllistBean;
import com.evnotix.landresourcenewspaper.beans.PolicsBannersBean;
import com.evnotix.landresourcenewspaper.beans.RecommendBean;
import com.evnotix.landresourcenewspaper.beans.RegsiterBean;
import com.evnotix.landresourcenewspaper.beans.StartPageBean;
import com.evnotix.landresourcenewspaper.beans.SubscribeBean;
import com.evnotix.landresourcenewspaper.beans.UpdateBean;
import com.evnotix.landresourcenewspaper.beans.UserInfoBean;
import com.evnotix.landresourcenewspaper.beans.WangQiBean;
import com.evnotix.landresourcenewspaper.beans.WeChetMoedel;
import com.evnotix.landresourcenewspaper.beans.YuQingBean;
import com.evnotix.landresourcenewspaper.beans.ZSfenleiBean;
import com.evnotix.landresourcenewspaper.beans.ZSshouyeBean;
import com.evnotix.landresourcenewspaper.httpmodel.ChannelListModel;
import com.evnotix.landresourcenewspaper.httpmodel.CityListModel;
import com.evnotix.landresourcenewspaper.httpmodel.NewsImagesModel;
import com.evnotix.landresourcenewspaper.httpmodel.NewsList2Model;
import com.evnotix.landresourcenewspaper.httpmodel.ProvinceModel;

import java.util.ArrayList;

public interface IRemote {

    /**
     * Returns raw text rather than a bean, as do getChannelNewsList, login and getPolicesList, so
     * the caller has to parse the result itself.
     */
    String getIndex() throws Exception;

    ChannelListModel getALLChannels() throws Exception;

    /**
     * The page number and banner flag arrive as strings, so the caller formats numeric and boolean
     * values before the call.
     */
    String getChannelNewsList(String channelID, String page, String showBanner) throws Exception;

    NewsImagesModel newsAPI(String id) throws Exception;

    CityVo getPlaceCityList(String id) throws Exception;

    CityVo getPlaceCountyList(String id) throws Exception;

    CityVo getPlaceQuestionList(String id) throws Exception;

    /**
     * Takes the user id as an argument, whereas subscri, shoucang, pinglun, tiwenlist, index and
     * out take no user argument at all.
     */
    ZSshouyeBean getServer(String serverid, String userid) throws Exception;

    ZSfenleiBean getNewfenlei(String serverid, String fenleiid) throws Exception;

    RecommendBean recommend() throws Exception;

    CityListModel getPlaceSearchList() throws Exception;

    NewsList2Model search(String channelID, String showBanner, String content) throws Exception;

    ProvinceModel getSelectOptions() throws Exception;

    /**
     * The only method here whose request value is an int rather than a String.
     */
    public ProvinceModel getFiedOrTypeList(int seachtype) throws Exception;

    public String login(String tel, String password) throws Exception;

    public RegsiterBean getRegister(String phone, String password, String yzm, String type) throws Exception;

    /**
     * imgs, an ArrayList of strings, is the only collection argument in the interface; the other
     * seven arguments are single text fields.
     */
    public BaseVo launchPolitics(String title, String leader, String field, String type, String content, String name, String mobile, ArrayList<String> imgs) throws Exception;

    public FenleinrBean fenleinr(String id) throws Exception;

    public SubscribeBean subscri() throws Exception;

    public CollectionBean shoucang() throws Exception;

    public PinglunBean pinglun() throws Exception;

    public BaseVo subscribe(String id) throws Exception;

    public BaseVo delsubscribe(String id) throws Exception;

    public BaseVo collection(String newID, String qxshoucang, String zhengshang) throws Exception;

    /**
     * zhpassword and zhpassword1 are separate calls: the first sends a phone and a code, the
     * second two password strings. Nothing in the interface forces them to be called in that
     * order.
     */
    public BaseVo zhpassword(String phone, String yzm) throws Exception;

    public BaseVo zhpassword1(String pass, String pass1) throws Exception;

    public BaseVo usereditmod(String sex) throws Exception;

    public BaseVo useredit(String name) throws Exception;

    public BaseVo updateUserInfo(String user_image) throws Exception;

    public MetwBean tiwenlist() throws Exception;

    public UserInfoBean index() throws Exception;

    public BaseVo out() throws Exception;

    public BaseVo delshoucang(String id) throws Exception;

    public BaseVo delpinglun(String id) throws Exception;

    public BaseVo addnewscomment(String id, String pinglun, String type) throws Exception;

    public BaseVo plpl(String commentid, String comment) throws Exception;

    public BaseVo addplzan(String id, String type_id) throws Exception;

    public CommentBean comment(String id) throws Exception;

    /**
     * The final modifier on type is not part of the method signature, so implementations may leave
     * it out and callers are not affected.
     */
    public PllistBean pllist(String id, final String type) throws Exception;

    public PolicsBannersBean getPolicsBanners() throws Exception;

    public String getPolicesList(String page) throws Exception;

    public GetPoliticsInfoBean getPoliticsInfo(String id) throws Exception;

    public BaseVo politAddReplay(String id, String content) throws Exception;

    /**
     * getBkss takes a search string and getPressFildsList a page string, and both return MuLuBean,
     * while Constants gives both names the same path.
     */
    public MuLuBean getBkss(String search) throws Exception;

    public MuLuBean getPressFildsList(String page) throws Exception;

    public BaokanBean getPressList() throws Exception;

    public BaokanBean getPressListByDate(String currentDate) throws Exception;

    public WangQiBean getHistoryDate() throws Exception;

    public KanWuBean getPublicationList() throws Exception;

    public HuiYuanBean getShopList() throws Exception;

    public YuQingBean getSenticesList(String page) throws Exception;

    public KwlbBean getPublishFieldList(String page, String PID) throws Exception;

    public BaseVo bofangcs(String id) throws Exception;

    /**
     * money and the invoice and delivery fields all travel as strings, so the caller decides their
     * formatting before the call.
     */
    public CreateOrderBean createOrder(String shopID, String money, String fapiao, String taiTou, String address, String addressPhone, String addressName) throws Exception;

    public StartPageBean getStartPage() throws Exception;

    //获取验证码
    public RegsiterBean getYZM(String mobile) throws Exception;

    public BaseVo bobaoaddzan(String newsid) throws Exception;

    public WeChetMoedel getWxPayParmars(String number) throws Exception;

    /**
     * 获取版本更新信息
     */
    public UpdateBean checkVersion(String versionName) throws Exception;
}
