<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title></head>
<body>
<p><a href="wap.do?method=index">首页</a> | <a href="wap.do?method=getAllGoodsList">积分商城</a> | <a href="wap.do?method=getMallGoodsList">邮寄商品</a> | <a href="wap.do?method=getAllMerchantsGoodsList">商家商品</a> | <a href="wap.do?method=getMoreMerchants">商家</a> | <a href="wap.do?method=getMoreMerchantsVipcard">会员卡</a> | <a href="wap.do?method=getUserLocation">附近商家</a> | <a href="wap.do?method=toUserCenter">个人中心</a></p>
<h1>首页</h1>
<p><a href="wap.do?method=toUserCenter">登录 / 个人中心</a> | <a href="wap.do?method=toRegister">注册</a></p>
<form action="wap.do" method="get"><input type="hidden" name="method" value="getGoods">
  <input name="word"> <button>搜索商品</button></form>
<h2>推荐</h2>
<ul><c:forEach var="g" items="${advertising_goods}"><li><a href="wap.do?method=${g.type == '0' ? 'getExchangeGoodsDetails' : 'getMerchantsGoodsDetails'}&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}积分 ￥${g.pice}"/></li></c:forEach></ul>
<p>分类：<c:forEach var="t" items="${goodsType}"><c:url var="u" value="wap.do"><c:param name="method" value="getAllGoodsList"/><c:param name="tid" value="${t.tid}"/></c:url> <a href="<c:out value='${u}'/>"><c:out value="${t.tid}"/></a></c:forEach></p>
<h2>积分兑换</h2>
<ul><c:forEach var="g" items="${list_goods1}"><li><a href="wap.do?method=${g.type == '0' ? 'getExchangeGoodsDetails' : 'getMerchantsGoodsDetails'}&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}积分 ￥${g.pice}"/></li></c:forEach></ul>
<h2>餐饮美食</h2>
<ul><c:forEach var="g" items="${list_goods2}"><li><a href="wap.do?method=${g.type == '0' ? 'getExchangeGoodsDetails' : 'getMerchantsGoodsDetails'}&amp;id=${g.id}"><c:out value="${g.name}"/></a> <c:out value="${g.integral}积分 ￥${g.pice}"/></li></c:forEach></ul>
<h2>商家</h2>
<ul><c:forEach var="m" items="${merchants_list}"><li><a href="wap.do?method=getMerchantsDetails&amp;mid=${m.id}"><c:out value="${m.username}"/></a></li></c:forEach></ul>
<h2>会员卡</h2>
<ul><c:forEach var="v" items="${merchants_vipcard}"><li><a href="wap.do?method=toUserAddVipcard&amp;vid=${v.id}"><c:out value="${v.username} ${v.rulename1}"/></a></li></c:forEach></ul>
</body>
</html>
