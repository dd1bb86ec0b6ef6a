package com.kt.SimpleLogin.simplelogin_lib;

/**
 * 서비스 URL, 경로 및 요청 키 상수 (EndpointsBase 에서 상속)
 *
 */
public class Endpoints extends EndpointsBase {}
