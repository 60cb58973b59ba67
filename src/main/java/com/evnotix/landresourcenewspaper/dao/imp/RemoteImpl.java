/*
 * Turns each app request into a call to the news server and the server's JSON reply into a bean.
 * Most methods fill a HashMap of form fields, pass it with a relative path to ConnectionUtil.post,
 * then parse the reply with fastjson; if parsing throws, they parse the fixed JsonException text
 * instead, so the caller gets a bean in place of a parse error. A few methods return the raw reply
 * string, two use NetWorkUtil.GetDate with values in the URL path, and two build multipart uploads
 * with Apache HttpClient directly. The user id, token and press date are read from static fields
 * on SinoApplication when each call runs, so they must be set before the calls that send them.
 * Network and I/O exceptions are not caught here and reach the caller.
 */
package com.evnotix.landresourcenewspaper.dao.imp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.api.IRemote;
import com.evnotix.landresourcenewspaper.dao.http.ConnectionUtil;
import com.evnotix.landresourcenewspaper.httpmodel.ChannelListModel;
import com.evnotix.landresourcenewspaper.httpmodel.CityListModel;
import com.evnotix.landresourcenewspaper.httpmodel.NewsImagesModel;
import com.evnotix.landresourcenewspaper.httpmodel.NewsList2Model;
import com.evnotix.landresourcenewspaper.httpmodel.ProvinceModel;
import com.evnotix.landresourcenewspaper.util.NetWorkUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Holds no per-call state, so the single instance can serve every screen; each method builds its
 * own field map and parses its own reply.
 */
public class RemoteImpl implements IRemote {
	/**
	 * Created eagerly when the class loads. With the private constructor, getInstance hands every
	 * caller this same object.
	 */
	private static IRemote remote = new RemoteImpl();
	/**
	 * Fallback reply used whenever a real reply fails to parse. It carries code '0' and a fixed
	 * account-or-password error message, whatever the request was, so callers that check the code
	 * see a failure. Only this class reads it.
	 */
	private String JsonException = "{code:'0',msg:'账户名或密码错误'}";

	private RemoteImpl() {
		super();
	}

	/**
	 * 获取IRemote实例
	 * 
	 * @return
	 */
	public static IRemote getInstance() {
		return remote;
	}

	/**
	 * Sends no fields, so null is passed as the map. The reply is parsed into a ChannelListModel.
	 */
	@Override
	public ChannelListModel getALLChannels() throws Exception {
		String res = ConnectionUtil.post("Home/Channels/getALLChannels", null);
		ChannelListModel lm = null;
		// Only the parse is guarded. An exception from the post above propagates to the caller,
		// while malformed JSON is logged and replaced by the bean built from JsonException. The
		// same pattern repeats in every parsing method below.
		try {
			lm = JSON.parseObject(res, ChannelListModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			lm = JSON.parseObject(JsonException, ChannelListModel.class);
		}
		return lm;

	}

	/**
	 * Returns the reply unparsed, so the caller chooses the model.
	 */
	@Override
	public String getChannelNewsList(String channelID, String page, String showBanner) throws Exception {
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("channelID", channelID);
		pa.put("page", page);
		pa.put("showBanner", showBanner);
		pa.put("userid", SinoApplication.userId);
		// The userid field is put even when the stored id is unset, but token is added only when
		// non-null. A signed-out call therefore carries no token field at all.
		if (SinoApplication.token != null) {
			pa.put("token", SinoApplication.token);
		}

		return ConnectionUtil.post("Home/News/getChannelNewsList", pa);
	}

	/**
	 * 新闻详情页数据
	 * 
	 * @param newID
	 * @return
	 * @throws Exception
	 */
	@Override
	public NewsImagesModel newsAPI(String newID) throws Exception {
		// Asks for one news item's details for the stored user and parses them as NewsImagesModel.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("newID", newID);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/News/newsAPI", pa);
		NewsImagesModel im = null;
		try {
			im = JSON.parseObject(res, NewsImagesModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			im = JSON.parseObject(JsonException, NewsImagesModel.class);
		}
		return im;
	}

	@Override
	public RegsiterBean getYZM(String phone) throws Exception {
		// Goes through NetWorkUtil.GetDate, not ConnectionUtil.post. The phone string is appended
		// to the URL path as given, so any characters in it become part of the path.
		String res = NetWorkUtil.GetDate("http://www.landnews.example/Home/User/yzm/useraccount/" + phone);// 获取验证码
		RegsiterBean me = null;
		try {
			me = JSON.parseObject(res, RegsiterBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			me = JSON.parseObject(JsonException, RegsiterBean.class);
		}
		return me;
	}

	// 本地服务
	@Override
	public String getIndex() throws Exception {
		// Sends no fields and returns the raw reply for the caller to parse.
		return ConnectionUtil.post("Home/Server/index", null);
	}

	@Override
	public ZSshouyeBean getServer(String serverid, String userid) throws Exception {
		// The fields are serverid and the stored user id. The reply is parsed as ZSshouyeBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("serverid", serverid);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/Server/server", pa);
		ZSshouyeBean im = null;
		try {
			im = JSON.parseObject(res, ZSshouyeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			im = JSON.parseObject(JsonException, ZSshouyeBean.class);
		}
		return im;
	}

	@Override
	public ZSfenleiBean getNewfenlei(String serverid, String fenleiid) throws Exception {
		// Sends serverid and fenleiid with no user id, and parses the reply as ZSfenleiBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("serverid", serverid);
		pa.put("fenleiid", fenleiid);
		String res = ConnectionUtil.post("Home/Server/newfenlei", pa);
		ZSfenleiBean im = null;
		try {
			im = JSON.parseObject(res, ZSfenleiBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			im = JSON.parseObject(JsonException, ZSfenleiBean.class);
		}
		return im;
	}

	@Override
	public RegsiterBean getRegister(String phone, String pas, String yzm, String type) throws Exception {
		// Stays null only if the fallback parse also yields null. Both branches below assign it
		// before the return.
		RegsiterBean me = null;
		// The branch depends only on whether type is null; its value is never sent. Both branches
		// post to the same path with different fields. For example, type "x" with pas "" sends
		// identification, username and sex but no img, while type null sends useraccount, pass and
		// yzm.
		if (type != null) {
			Map<String, Object> pa = new HashMap<String, Object>();
			pa.put("identification", phone);
			// Blank pas values are left out, so the img field is present only when pas has text.
			if (!TextUtils.isEmpty(pas)) {
				pa.put("img", pas);
			}
			pa.put("username", yzm);
			// The sex field is always the fixed string "3" on this branch.
			pa.put("sex", "3");
			String res = ConnectionUtil.post("Home/User/register", pa);
			try {
				me = JSON.parseObject(res, RegsiterBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				me = JSON.parseObject(JsonException, RegsiterBean.class);
			}
		} else {
			Map<String, Object> pa = new HashMap<String, Object>();
			// The same three arguments go under different field names here: phone as useraccount,
			// pas as pass and yzm as yzm.
			pa.put("useraccount", phone);
			pa.put("pass", pas);
			pa.put("yzm", yzm);
			String res = ConnectionUtil.post("Home/User/register", pa);
			try {
				me = JSON.parseObject(res, RegsiterBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				me = JSON.parseObject(JsonException, RegsiterBean.class);
			}
		}
		return me;
	}

	@Override
	public String login(String userid, String password) throws Exception {
		// Reads no stored user id or token, so it can run before sign-in. It returns the raw
		// reply, and the caller must extract any id or token from it.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("useraccount", userid);
		pa.put("userpwd", password);
		return ConnectionUtil.post("Home/User/login", pa);
	}

	@Override
	public BaseVo zhpassword(String phone, String yzm) throws Exception {
		// Both phone and yzm are placed into URL path segments. The reply is parsed as a BaseVo.
		String res = NetWorkUtil
				.GetDate("http://www.landnews.example/Home/User/zhpassword/useraccount/" + phone + "/yzm/" + yzm);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}

	@Override
	public BaseVo zhpassword1(String pass, String pass1) throws Exception {
		// Sends pass and pass1 exactly as given and attaches no stored user id or token.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("pass", pass);
		pa.put("pass1", pass1);
		String res = ConnectionUtil.post("Home/User/zhpassword1", pa);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}


	// 订阅
	@Override
	public BaseVo subscribe(String serviceid) throws Exception {
		// Subscribes the stored user to one service.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("serviceid", serviceid);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/Server/subscribe", pa);
		BaseVo me = null;
		try {
			me = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			me = JSON.parseObject(JsonException, BaseVo.class);
		}
		return me;
	}
	// 取消订阅
	@Override
	public BaseVo delsubscribe(String serviceid) throws Exception {
		// Sends the same fields as subscribe; only the path, Home/Server/tui, differs.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("serviceid", serviceid);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/Server/tui", pa);
		BaseVo me = null;
		try {
			me = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			me = JSON.parseObject(JsonException, BaseVo.class);
		}
		return me;
	}
	// 用户信息
	@Override
	public UserInfoBean index() throws Exception {
		// Fetches profile data for the stored user id and parses it as UserInfoBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/My/index", pa);
		UserInfoBean ub = null;
		try {
			ub = JSON.parseObject(res, UserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			ub = JSON.parseObject(JsonException, UserInfoBean.class);
		}
		return ub;
	}
	// 订阅列表
	@Override
	public SubscribeBean subscri() throws Exception {
		// Lists the stored user's subscriptions as a SubscribeBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/My/subscribe", pa);
		SubscribeBean ub = null;
		try {
			ub = JSON.parseObject(res, SubscribeBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			ub = JSON.parseObject(JsonException, SubscribeBean.class);
		}
		return ub;
	}
   //推荐服务
	@Override
	public RecommendBean recommend() throws Exception {
		// Sends no fields, so the result does not depend on who is signed in.
		String res = ConnectionUtil.post("Home/Server/recommend", null);
		RecommendBean rb = null;
		try {
			rb = JSON.parseObject(res, RecommendBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			rb = JSON.parseObject(JsonException, RecommendBean.class);
		}
		return rb;
	}
	//分类详情
	@Override
	public FenleinrBean fenleinr(String fenleiid) throws Exception {
		// Sends the category id and stored user id and parses the reply as FenleinrBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("fenleiid", fenleiid);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/Server/fenleinr", pa);
		FenleinrBean fb = null;
		try {
			fb = JSON.parseObject(res, FenleinrBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
			fb = JSON.parseObject(JsonException, FenleinrBean.class);
		}
		return fb;
	}
	// 用户收藏列表
	@Override
	public CollectionBean shoucang() throws Exception {
		// Lists the stored user's collected items.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/My/shoucang", pa);
		CollectionBean cb = null;
		try {
			cb = JSON.parseObject(res, CollectionBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			cb = JSON.parseObject(JsonException, CollectionBean.class);
		}
		return cb;
	}
	// 用评论列表
	@Override
	public PinglunBean pinglun() throws Exception {
		// Lists the stored user's own comments.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/My/pinglun", pa);
		PinglunBean pb = null;
		try {
			pb = JSON.parseObject(res, PinglunBean.class);	
			
		} catch (Exception e) {
			e.printStackTrace();
			pb = JSON.parseObject(JsonException, PinglunBean.class);
		}
		return pb;
	}
	
	/********************政务信箱*****************************/
	
	//顶部banner
	@Override
	public PolicsBannersBean getPolicsBanners() throws Exception {
		// Sends no fields and parses the reply as PolicsBannersBean.
		String res = ConnectionUtil.post("Home/Query/getPolicsBanners", null);
		PolicsBannersBean pllbag = null;
		try {
			pllbag = JSON.parseObject(res, PolicsBannersBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			pllbag = JSON.parseObject(JsonException, PolicsBannersBean.class);
		}
		return pllbag;
	}
	
	//列表
	@Override
	public String getPolicesList(String page) throws Exception {
		// Only the page string is sent, with no user id. The reply is returned raw.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("page", page);
		
		return ConnectionUtil.post("Home/Query/getPolicesList", pa);
	}
	
	//详情
	@Override
	public GetPoliticsInfoBean getPoliticsInfo(String POID) throws Exception {
		// The key POID keeps the caller's capitalisation, and the reply is parsed as
		// GetPoliticsInfoBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("POID", POID);
		String res = ConnectionUtil.post("Home/Query/getPoliticsInfo", pa);
		GetPoliticsInfoBean pgb = null;
		try {
			pgb = JSON.parseObject(res, GetPoliticsInfoBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			pgb = JSON.parseObject(JsonException, GetPoliticsInfoBean.class);
		}
		return pgb;
	}
	
	//评论
	@Override
	public BaseVo politAddReplay(String POID, String content) throws Exception {
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("POID", POID);
		pa.put("content", content);
		// This endpoint takes userID with a capital ID, while the News endpoints take userid. Keep
		// each key's casing when editing.
		pa.put("userID", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/Query/politAddReplay", pa);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}
	
	
	/***************爆料************************/
	//爆料评论
	@Override
	public BaseVo addnewscomment(String newsid, String content, String type) throws Exception {
		// Posts a comment on a news item as the stored user.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("newsid", newsid);
		pa.put("content", content);
		pa.put("userid", SinoApplication.userId);
		// Only type "2" adds zhengwu=1. For example, type "2" sends four fields, while "1" or null
		// sends three.
		if ("2".equals(type)) {
			pa.put("zhengwu", "1");
		}
		String res = ConnectionUtil.post("Home/News/addnewscomment", pa);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}
		
	//评论列表
	@Override
	public PllistBean pllist(String xinwenid, String type) throws Exception {
		// Uses the same type rule as addnewscomment: "2" adds zhengwu=1, and any other value adds
		// nothing.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("xinwenid", xinwenid);
		pa.put("userid", SinoApplication.userId);
		if ("2".equals(type)) {
			pa.put("zhengwu", "1");
		}
		String res = ConnectionUtil.post("Home/News/pllist", pa);
		PllistBean bv = null;
		try {
		bv = JSON.parseObject(res, PllistBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, PllistBean.class);
		}
		return bv;
	}
		
	//一级评论回复
	@Override
	public CommentBean comment(String commentid) throws Exception {
		// Sends the stored user id and a comment id to fetch its replies as a CommentBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		pa.put("commentid", commentid);
		String res = ConnectionUtil.post("Home/News/comment", pa);
		CommentBean pb = null;
		try {
			pb = JSON.parseObject(res, CommentBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			pb = JSON.parseObject(JsonException, CommentBean.class);
		}
		return pb;
	}
	
	//二级评论回复
	@Override
	public BaseVo plpl(String commentid, String comment) throws Exception {
		// Posts a reply to an existing comment as the stored user.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("commentid", commentid);
		pa.put("comment", comment);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/News/plpl", pa);
		BaseVo pb = null;
		try {
			pb = JSON.parseObject(res, BaseVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			pb = JSON.parseObject(JsonException, BaseVo.class);
		}
		return pb;
	}
	
	//下拉框
	@Override
	public ProvinceModel getSelectOptions() throws Exception {
		// Sends no fields and parses the option list as ProvinceModel.
		String res = ConnectionUtil.post("Home/Query/getSelectOptions", null);
		ProvinceModel list = null;
		try {
			list = JSON.parseObject(res, ProvinceModel.class);			
		} catch (Exception e) {
			e.printStackTrace();
			list = JSON.parseObject(JsonException, ProvinceModel.class);
		}
		return list;
	}

	//下拉框2
		@Override
		public ProvinceModel getFiedOrTypeList(int seachtype) throws Exception {
			Map<String, Object> pa = new HashMap<String, Object>();
			// The int is turned into its decimal string, so 3 is sent as "3".
			pa.put("seachtype", seachtype+"");
			String res = ConnectionUtil.post("Home/Query/getFiedOrTypeList", pa);
			ProvinceModel list = null;
			try {
				list = JSON.parseObject(res, ProvinceModel.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				list = JSON.parseObject(JsonException, ProvinceModel.class);
			}
			return list;
		}

	//编辑个人信息(性别)
	@Override
	public BaseVo usereditmod(String sex) throws Exception {
		// Shares the path Home/My/usereditmod with useredit and updateUserInfo. Only the field
		// sent, sex, tells them apart.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("sex", sex);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/My/usereditmod", pa);
		BaseVo pb = null;
		try {
			pb = JSON.parseObject(res, BaseVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			pb = JSON.parseObject(JsonException, BaseVo.class);
		}
		return pb;
	}

	//编辑个人信息(昵称)
	@Override
	public BaseVo useredit(String name) throws Exception {
		Map<String, Object> pa = new HashMap<String, Object>();
		// Same path as usereditmod, but it sends username, so the same endpoint receives a
		// different field.
		pa.put("username", name);
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/My/usereditmod", pa);
		BaseVo pb = null;
		try {
			pb = JSON.parseObject(res, BaseVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			pb = JSON.parseObject(JsonException, BaseVo.class);
		}
		return pb;
	}


	//编辑个人信息
		@Override
		public BaseVo updateUserInfo(String user_image) throws Exception {
			// Skips ConnectionUtil and posts a multipart form to an absolute URL, using a new
			// DefaultHttpClient on every call.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://www.landnews.example/Home/My/usereditmod");
			httppost.addHeader("Accept-Charset", "UTF-8");
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Pins the request to HTTP/1.1 through the client's parameter map.
			httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			// Unlike launchPolitics, this StringBody is built without a charset argument.
			entity.addPart("userid", new StringBody(SinoApplication.userId));
			// user_image is a local file path whose contents are read into the img part when the
			// request is sent.
			entity.addPart("img", new FileBody(new File(user_image)));
			httppost.setEntity(entity);
			// Blocks until the server replies. On recent Android versions this must run off the
			// main thread, or the platform throws NetworkOnMainThreadException.
			HttpResponse response1 = httpclient.execute(httppost);
			// Decodes the reply body as UTF-8 whatever charset the server declares.
			String res = EntityUtils.toString(response1.getEntity(), "utf-8");
			// Logs the full reply at error level under a fixed tag, even when the upload did not
			// succeed.
			android.util.Log.e("上传成功返回数据：",res);
			BaseVo bvl;
			try {
				bvl = JSON.parseObject(res, BaseVo.class);
			} catch (Exception e) {
				e.printStackTrace();
				bvl = JSON.parseObject(JsonException, BaseVo.class);
			}
			return bvl;
		}

	//      我要爆料
    @Override
	public BaseVo launchPolitics(String title, String leader, String field, String type, String content,
			String name, String mobile, ArrayList<String> imgs) throws Exception {
		
		// Builds a multipart form like updateUserInfo, using a new client and an absolute URL on
		// every call.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://www.landnews.example/Home/Query/launchPolitics");
		httppost.addHeader("Accept-Charset", "UTF-8");
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		
		// Text parts are encoded with the device's default charset, while the reply below is
		// decoded as UTF-8.
		entity.addPart("title", new StringBody(title, Charset.defaultCharset()));
		entity.addPart("leader", new StringBody(leader, Charset.defaultCharset()));
		entity.addPart("field", new StringBody(field, Charset.defaultCharset()));
		entity.addPart("type", new StringBody(type, Charset.defaultCharset()));	
		entity.addPart("content", new StringBody(content, Charset.defaultCharset()));
		entity.addPart("name", new StringBody(name, Charset.defaultCharset()));
		entity.addPart("mobile", new StringBody(mobile, Charset.defaultCharset()));
		// userID uses the capital-ID key, matching the other Query endpoints.
		entity.addPart("userID", new StringBody(SinoApplication.userId, Charset.defaultCharset()));
		// Each path becomes its own part, and all share the name "image". For example, two paths
		// add two image parts, while a null or empty list adds none.
		if(imgs != null && imgs.size() >0){
			for(int i=0; i<imgs.size();i++){
				entity.addPart("image", new FileBody(new File(imgs.get(i))));
			}
		}
		httppost.setEntity(entity);
		// Any failure in sending or reading a file propagates, because only the JSON parse is
		// guarded.
		HttpResponse response1 = httpclient.execute(httppost);
		String res = EntityUtils.toString(response1.getEntity(), "utf-8");
		android.util.Log.e("上传成功返回数据：",res);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}

    @Override
	public CityListModel getPlaceSearchList() throws Exception {
		// Sends no fields and parses the place list as CityListModel.
		String res = ConnectionUtil.post("Home/Query/getPlaceSearchListForAndor", null);
		CityListModel cl = null;
		try {
			cl = JSON.parseObject(res, CityListModel.class);			
		} catch (Exception e) {
			e.printStackTrace();
			cl = JSON.parseObject(JsonException, CityListModel.class);
		}
		return cl;
	}
	

     // 查询城市列表
	@Override
	public CityVo getPlaceCityList(String province) throws Exception {
		// Lists the cities of the given province as a CityVo.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("province", province);
		
		String res = ConnectionUtil.post("Home/Query/getPlaceCityList", pa);
		CityVo cb = null;
		try {
			cb = JSON.parseObject(res, CityVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			cb = JSON.parseObject(JsonException, CityVo.class);
		}
		return cb;
	}
	 // 查询县区列表
	@Override
	public CityVo getPlaceCountyList(String id) throws Exception {
		// Lists the counties for the given id, using the same CityVo type as the city list.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("id", id);
		
		String res = ConnectionUtil.post("Home/Query/getPlaceCountyList", pa);
		CityVo cb = null;
		try {
			cb = JSON.parseObject(res, CityVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			cb = JSON.parseObject(JsonException, CityVo.class);
		}
		return cb;
	}
	// 高端智库详情
	@Override
	public CityVo getPlaceQuestionList(String leaderID) throws Exception {
		// The reply is also parsed as CityVo, so it must fit that bean's fields.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("leaderID", leaderID);
		String res = ConnectionUtil.post("Home/Query/getPlaceQuestionList", pa);
		CityVo cb = null;
		try {
			cb = JSON.parseObject(res, CityVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			cb = JSON.parseObject(JsonException, CityVo.class);
		}
		return cb;
	}
	//评论点赞
	@Override
	public BaseVo addplzan(String commentid, String type) throws Exception {
		// Registers a like on a comment as the stored user. Type "2" adds zhengwu=1, as in
		// addnewscomment.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("commentid", commentid);
		pa.put("userid", SinoApplication.userId);
		if ("2".equals(type)) {
			pa.put("zhengwu", "1");
		}
		String res = ConnectionUtil.post("Home/News/addplzan", pa);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);			
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}

	//收藏
	@Override
	public BaseVo collection(String newID, String qxshoucang, String zhengshang) throws Exception {
		// Collects a news item for the stored user, or changes its collected state.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("newID", newID);
		pa.put("userid", SinoApplication.userId);
		// Only "1" and "2" are passed on as qxshoucang; any other value, null included, leaves the
		// field out.
		if ("1".equals(qxshoucang)) {
			pa.put("qxshoucang", "1");
		} else if ("2".equals(qxshoucang)) {
			pa.put("qxshoucang", "2");
		}
		// zhengshang is remapped: an argument of "2" sends zhengshang=1, and any other value sends
		// nothing.
		if ("2".equals(zhengshang)) {
			pa.put("zhengshang", "1");
		}
		String res = ConnectionUtil.post("Home/News/collection", pa);
		BaseVo bv = null;
		try {
			bv = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaseVo.class);
		}
		return bv;
	}

   //删除收藏
	@Override
	public BaseVo delshoucang(String scid) throws Exception {
		// Removes a collected item by its own id. No user id is sent.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("scid", scid);
		
		String res = ConnectionUtil.post("Home/My/delshoucang", pa);
		BaseVo me = null;
		try {
			me = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			me = JSON.parseObject(JsonException, BaseVo.class);
		}
		return me;
	}

	// 删除评论
	@Override
	public BaseVo delpinglun(String plid) throws Exception {
		// Deletes a comment by its id. No user id is sent.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("plid", plid);
		String res = ConnectionUtil.post("Home/My/delpinglun", pa);
		BaseVo me = null;
		try {
			me = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			me = JSON.parseObject(JsonException, BaseVo.class);
		}
		return me;
	}
	
	//搜索框
	@Override
	public NewsList2Model search(String channelID, String showBanner, String contnet)
			throws Exception {
		// Reuses the channel news path but sends content in place of page, userid and token. The
		// reply is parsed as NewsList2Model, not returned raw.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("channelID", channelID);		
		pa.put("showBanner", showBanner);
		pa.put("content", contnet);
		
		String res = ConnectionUtil.post("Home/News/getChannelNewsList", pa);
		NewsList2Model im = null;
		try {
			im = JSON.parseObject(res, NewsList2Model.class);
		} catch (Exception e) {
			e.printStackTrace();
			im = JSON.parseObject(JsonException, NewsList2Model.class);
		}
		return im;
	}
	//提问列表
	@Override
	public MetwBean tiwenlist() throws Exception {
		// Lists the stored user's questions as a MetwBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);		
		
		String res = ConnectionUtil.post("Home/My/tiwenlist", pa);
		MetwBean mb = null;
		try {
			mb = JSON.parseObject(res, MetwBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, MetwBean.class);
		}
		return mb;
	}
	
	// 报刊
	@Override
	public BaokanBean getPressList() throws Exception {
		// Lists the papers for the stored user, sent under the capital-ID key userID.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userID", SinoApplication.userId);		
		
		String res = ConnectionUtil.post("Home/Press/getPressList", pa);
		BaokanBean mb = null;
		try {
			mb = JSON.parseObject(res, BaokanBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, BaokanBean.class);
		}
		return mb;
	}
	//往期日期
	@Override
	public WangQiBean getHistoryDate() throws Exception {
		// Sends no fields and parses the available past dates as WangQiBean.
		String res = ConnectionUtil.post("Home/Press/getHistoryDate", null);
		WangQiBean bv = null;
		try {
			bv = JSON.parseObject(res, WangQiBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, WangQiBean.class);
		}
		return bv;
	}

	// 根据期号查询报刊
	@Override
	public BaokanBean getPressListByDate(String currentDate) throws Exception {
		// Sends the chosen date together with the stored user id, and parses the reply into the
		// same BaokanBean as getPressList.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("currentDate", currentDate);		
		pa.put("userID", SinoApplication.userId);
		
		String res = ConnectionUtil.post("Home/Press/getPressListByDate", pa);
		BaokanBean bv = null;
		try {
			bv = JSON.parseObject(res, BaokanBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			bv = JSON.parseObject(JsonException, BaokanBean.class);
		}
		return bv;
		
	}
	// 报刊目录APP
	@Override
	public MuLuBean getPressFildsList(String page) throws Exception {

		Map<String, Object> pa = new HashMap<String, Object>();
		// The date comes from SinoApplication.press_data, not from a parameter, so it must be set
		// before this call. Otherwise the field carries whatever value is stored there.
		pa.put("pressDate", SinoApplication.press_data);
		pa.put("page", page);
		String res = ConnectionUtil.post("Home/Press/getPressFildsList", pa);
		MuLuBean mb = null;
		try {
			mb = JSON.parseObject(res, MuLuBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, MuLuBean.class);
		}
		return mb;	
}

	
	//版本更新
	@Override
	public UpdateBean checkVersion(String version) throws Exception {
		// Sends the app's version string and parses the update info as UpdateBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("version", version);	
		String res = ConnectionUtil.post("Home/Version/checkVersion", pa);
		UpdateBean mb = null;
		try {
			mb = JSON.parseObject(res, UpdateBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, UpdateBean.class);
		}
		return mb;	
	}

	//产品列表
	@Override
	public HuiYuanBean getShopList() throws Exception {
		// Lists the products offered to the stored user as a HuiYuanBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userID", SinoApplication.userId);		
		String res = ConnectionUtil.post("Home/Shop/getShopList", pa);
		HuiYuanBean mb = null;
		try {
			mb = JSON.parseObject(res, HuiYuanBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, HuiYuanBean.class);
		}
		return mb;	
	}

	//支付
	@Override
	public CreateOrderBean createOrder(String shopID, String money, String fapiao, String taiTou, String address,
			String addressPhone, String addressName) throws Exception {
		
		// Builds an order for the stored user from a product id and an amount.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userID", SinoApplication.userId);
		pa.put("shopID", shopID);		
		pa.put("money", money);
		// Only fapiao "1" sends the title, address, mobile and name fields. Any other value sends
		// just invoice with that value, so null or "0" gives an order with no delivery details.
		if ("1".equals(fapiao)) {
			pa.put("invoice", fapiao);
			pa.put("title", taiTou);		
			pa.put("address", address);
			pa.put("mobile", addressPhone);
			pa.put("name", addressName);
		} else {
			pa.put("invoice", fapiao);
		}
		String res = ConnectionUtil.post("Home/Shop/createOrder", pa);
		CreateOrderBean mb = null;
		try {
			mb = JSON.parseObject(res, CreateOrderBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, CreateOrderBean.class);
		}
		return mb;	
	}

	//微信支付
	@Override
	public WeChetMoedel getWxPayParmars(String orderno) throws Exception {
		// Takes an order number and returns the payment parameters parsed as WeChetMoedel.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("orderno", orderno);
		String res = ConnectionUtil.post("Home/Shop/getWxPayParmars", pa);
		WeChetMoedel mb = null;
		try {
			mb = JSON.parseObject(res, WeChetMoedel.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, WeChetMoedel.class);
		}
		return mb;	
	}

	@Override
	public YuQingBean getSenticesList(String page) throws Exception {
		// Sends the stored user id and page, and parses the reply as YuQingBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userID", SinoApplication.userId);
		pa.put("page", page);
		String res = ConnectionUtil.post("Home/Shop/getSenticesList", pa);
		YuQingBean mb = null;
		try {
			mb = JSON.parseObject(res, YuQingBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, YuQingBean.class);
		}
		return mb;	
	}

	@Override
	public KanWuBean getPublicationList() throws Exception {
		// Lists publications for the stored user as a KanWuBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userID", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/Shop/getPublicationList", pa);
		KanWuBean mb = null;
		try {
			mb = JSON.parseObject(res, KanWuBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, KanWuBean.class);
		}
		return mb;	
	}

	@Override
	public KwlbBean getPublishFieldList(String page, String PID) throws Exception {
		// Sends the publication id and page to list its fields as a KwlbBean.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("PID", PID);
		pa.put("page", page);
		String res = ConnectionUtil.post("Home/Shop/getPublishFieldList", pa);
		KwlbBean mb = null;
		try {
			mb = JSON.parseObject(res, KwlbBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, KwlbBean.class);
		}
		return mb;	
	}

	//报刊搜索
	@Override
	public MuLuBean getBkss(String search) throws Exception {
		// Shares the directory path with getPressFildsList but sends only search, with no
		// pressDate or page.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("search", search);
		String res = ConnectionUtil.post("Home/Press/getPressFildsList", pa);
		MuLuBean mb = null;
		try {
			mb = JSON.parseObject(res, MuLuBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, MuLuBean.class);
		}
		return mb;	
	}

	//退出登录
	@Override
	public BaseVo out() throws Exception {
		// Sends the stored user id to the logout path. The SinoApplication fields are not cleared
		// here, so the caller must reset them.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		String res = ConnectionUtil.post("Home/User/out", pa);
		BaseVo mb = null;
		try {
			mb = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, BaseVo.class);
		}
		return mb;	
	}

	//点赞
	@Override
	public BaseVo bobaoaddzan(String newsid) throws Exception {
		// Registers a like on a news item as the stored user.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("userid", SinoApplication.userId);
		pa.put("newsid", newsid);
		String res = ConnectionUtil.post("Home/News/bobaoaddzan", pa);
		BaseVo mb = null;
		try {
			mb = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, BaseVo.class);
		}
		return mb;	
	}

	//启动页图片
	@Override
	public StartPageBean getStartPage() throws Exception {
		// Sends no fields, so it can run before sign-in. The reply is parsed as StartPageBean.
		String res = ConnectionUtil.post("Home/User/getStartPage", null);
		StartPageBean mb = null;
		try {
			mb = JSON.parseObject(res, StartPageBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, StartPageBean.class);
		}
		return mb;	
	}

	//广播点击率
	@Override
	public BaseVo bofangcs(String Newid) throws Exception {
		// The key Newid keeps the parameter's mixed case. No user id is sent, so the request
		// carries only the item id.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("Newid", Newid);
		String res = ConnectionUtil.post("Home/News/bofangcs", pa);
		BaseVo mb = null;
		try {
			mb = JSON.parseObject(res, BaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			mb = JSON.parseObject(JsonException, BaseVo.class);
		}
		return mb;	
	}
}
