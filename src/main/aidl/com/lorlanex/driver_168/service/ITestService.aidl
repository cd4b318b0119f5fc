package com.lorlanex.driver_168.service;

interface ITestService {
	String getCity();
}
