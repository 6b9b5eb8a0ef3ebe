package com.base.api
