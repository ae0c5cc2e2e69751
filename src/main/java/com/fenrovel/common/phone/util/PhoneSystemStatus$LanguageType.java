package com.fenrovel.common.phone.util;
