/*
 * Maps a Linux input key code, such as the code field of an EvdevEvent, to a Windows virtual-key
 * value through a single switch. Codes 1 to 83 are all listed. After that the table has gaps (84
 * to 86, 89 to 95, 101, 112 to 118, 120 to 124 and anything above 126), and these fall to the
 * default of 0. No case itself returns 0, so 0 unambiguously marks an unmapped code.
 */
package com.lornelia.gamestream.core.binding.input.evdev;

/**
 * 把 Linux 输入按键码换成云电脑（Windows）的虚拟键码；没有对应的键返回 0
 */
public class KeyCodeMapper {

    public static short map(int code) {
        switch (code) {
            case 1: return 0x1B;
            // Codes 2 to 11 yield 0x31 to 0x39 and then 0x30, the range KeyboardTranslator builds
            // from its VK_0 base, so the last code of this run maps to the lowest value.
            case 2: return 0x31;
            case 3: return 0x32;
            case 4: return 0x33;
            case 5: return 0x34;
            case 6: return 0x35;
            case 7: return 0x36;
            case 8: return 0x37;
            case 9: return 0x38;
            case 10: return 0x39;
            case 11: return 0x30;
            case 12: return 0xBD;
            case 13: return 0xBB;
            case 14: return 0x08;
            case 15: return 0x09;
            // Codes 16 to 25, 30 to 38 and 44 to 50 return values within 0x41 to 0x5A, the range
            // KeyboardTranslator reaches from VK_A. They are scattered rather than ordered, so
            // they cannot be computed by an offset.
            case 16: return 0x51;
            case 17: return 0x57;
            case 18: return 0x45;
            case 19: return 0x52;
            case 20: return 0x54;
            case 21: return 0x59;
            case 22: return 0x55;
            case 23: return 0x49;
            case 24: return 0x4F;
            case 25: return 0x50;
            case 26: return 0xDB;
            case 27: return 0xDD;
            case 28: return 0x0D;
            case 29: return 0xA2;
            case 30: return 0x41;
            case 31: return 0x53;
            case 32: return 0x44;
            case 33: return 0x46;
            case 34: return 0x47;
            case 35: return 0x48;
            case 36: return 0x4A;
            case 37: return 0x4B;
            case 38: return 0x4C;
            case 39: return 0xBA;
            case 40: return 0xDE;
            case 41: return 0xC0;
            case 42: return 0xA0;
            case 43: return 0xDC;
            case 44: return 0x5A;
            case 45: return 0x58;
            case 46: return 0x43;
            case 47: return 0x56;
            case 48: return 0x42;
            case 49: return 0x4E;
            case 50: return 0x4D;
            case 51: return 0xBC;
            case 52: return 0xBE;
            case 53: return 0xBF;
            case 54: return 0xA1;
            case 55: return 0x6A;
            case 56: return 0xA4;
            case 57: return 0x20;
            case 58: return 0x14;
            // Codes 59 to 68 form the run 0x70 to 0x79 from KeyboardTranslator's VK_F1 base; 87
            // and 88 further down continue it with 0x7A and 0x7B.
            case 59: return 0x70;
            case 60: return 0x71;
            case 61: return 0x72;
            case 62: return 0x73;
            case 63: return 0x74;
            case 64: return 0x75;
            case 65: return 0x76;
            case 66: return 0x77;
            case 67: return 0x78;
            case 68: return 0x79;
            case 69: return 0x90;
            case 70: return 0x91;
            // Codes 71 to 83 return values in the 0x60 to 0x6E block that KeyboardTranslator uses
            // from VK_NUMPAD0, in a different order from the input codes.
            case 71: return 0x67;
            case 72: return 0x68;
            case 73: return 0x69;
            case 74: return 0x6D;
            case 75: return 0x64;
            case 76: return 0x65;
            case 77: return 0x66;
            case 78: return 0x6B;
            case 79: return 0x61;
            case 80: return 0x62;
            case 81: return 0x63;
            case 82: return 0x60;
            case 83: return 0x6E;
            case 87: return 0x7A;
            case 88: return 0x7B;
            // 96 returns 0x0D just like 28, so the two input codes become indistinguishable after
            // mapping.
            case 96: return 0x0D;
            case 97: return 0xA3;
            case 98: return 0x6F;
            case 99: return 0x2C;
            case 100: return 0xA5;
            case 102: return 0x24;
            case 103: return 0x26;
            case 104: return 0x21;
            case 105: return 0x25;
            case 106: return 0x27;
            case 107: return 0x23;
            case 108: return 0x28;
            case 109: return 0x22;
            case 110: return 0x2D;
            case 111: return 0x2E;
            case 119: return 0x13;
            case 125: return 0x5B;
            case 126: return 0x5C;
            // Zero, negative codes and every code missing from the cases above land here.
            default: return 0;
        }
    }
}
