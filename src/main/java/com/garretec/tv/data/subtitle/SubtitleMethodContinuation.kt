package com.garretec.tv.data.subtitle
