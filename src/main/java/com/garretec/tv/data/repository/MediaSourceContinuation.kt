package com.garretec.tv.data.repository
