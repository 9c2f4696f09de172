<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>404</title></head>
<body><p>页面无法打开，请检查网络后重试。</p></body>
</html>
