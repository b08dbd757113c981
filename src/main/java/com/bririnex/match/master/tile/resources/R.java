package com.bririnex.match.master.tile.resources;

public final class R {
	public static final class id {
		public static final int noticeBg = 0x7f0800d3;
		public static final int noticeMsg = 0x7f0800d4;
		
		private id() {
		}
	}
	
	public static final class layout {
		public static final int local_notice = 0x7f0b002f;
		
		private layout() {
		}
	}
	
	private R() {
	}
}
