<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>个人资料</title></head>
<body>
<p><a href="index.html">首页</a> | <a href="user_detail.shtml">个人资料</a> | <a href="user_cbd.shtml">配送点</a> | <a href="user_address.shtml">收货地址</a> | <a href="dic.do?method=queryUserVip">会员卡</a> | <a href="dic.do?method=queryUserBankCard">银行卡</a> | <a href="dic.do?method=queryUserSpread">我的推广</a> | <a href="dic.do?method=toResetPassword">修改密码</a> | <a href="dic.do?method=logout">退出</a></p>
<h1>个人资料</h1>
<c:set var="u" value="${sessionScope.userdetail}"/>
<p><c:if test="${flage == 0}"><img src="<c:out value='${u.portrait}'/>" alt="头像" width="80"></c:if>
  积分 <c:out value="${sessionScope.integer}"/> | 推广码 <c:out value="${sessionScope.tg_sigen}"/> | 城市 <c:out value="${sessionScope.city}"/></p>
<form action="dic.do" method="post"><input type="hidden" name="method" value="updateUserDetail">
  头像地址 <input name="portrait" value="<c:out value='${u.portrait}'/>">
  昵称 <input name="username" value="<c:out value='${u.username}'/>">
  性别 <input name="sex" value="<c:out value='${u.sex}'/>" size="2">
  生日 <input name="birthday" value="<c:out value='${u.birthday}'/>">
  邮箱 <input name="email" value="<c:out value='${u.email}'/>">
  QQ <input name="qq" value="<c:out value='${u.qq}'/>"><br>
  省 <input name="province" value="<c:out value='${u.province}'/>">
  市 <input name="city" value="<c:out value='${u.city}'/>">
  区 <input name="county" value="<c:out value='${u.county}'/>">
  位置 <input name="location" value="<c:out value='${u.location}'/>">
  <button>保存</button></form>
<h2>头像</h2>
<form action="dic.do?method=Upload" method="post" enctype="multipart/form-data">
  图片 <input type="file" name="fileImgs">
  裁剪起点 x1 <input name="x1" value="0" size="3"> y1 <input name="y1" value="0" size="3">
  裁剪宽 x2 <input name="x2" value="100" size="3"> 高 y2 <input name="y2" value="100" size="3">
  缩放为 w2 <input name="w2" value="80" size="3"> h2 <input name="h2" value="80" size="3">
  <button>上传</button></form>
<h2>已填写 <c:out value="${flag}"/> 项</h2>
<h3>收货地址</h3>
<ul><c:forEach var="a" items="${addresslist}"><li><c:out value="${a.name} ${a.phone} ${a.province}${a.city}${a.county}${a.address}"/></li></c:forEach></ul>
<h3>银行卡</h3>
<ul><c:forEach var="b" items="${bankcardlist}"><li><c:out value="${b.bankname} ${b.bankcardno}"/></li></c:forEach></ul>
<h3>配送点</h3>
<ul><c:forEach var="d" items="${cbdlist}"><li><c:out value="${d.province}${d.city}${d.county}${d.address}"/></li></c:forEach></ul>
<h3>推荐商品</h3>
<ul><c:forEach var="g" items="${goodslist}"><li><c:out value="${g.name} ${g.integral}积分"/></li></c:forEach></ul>
</body>
</html>
